/* Stand-in for Google Play Billing's Purchase: no Play Store here; a purchase read from its JSON; nothing is signed here. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /** Reads orderId, productId, purchaseToken, purchaseState and obfuscatedAccountId from the JSON. */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public List<String> getSkus() {
        // Reads only productId. Play Billing's getSkus also reads a productIds array, which is how
        // a purchase of several products lists them.
        String sku = json.optString("productId", null);
        return sku == null ? Collections.<String>emptyList() : Collections.singletonList(sku);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    /** The obfuscated account id given to the billing flow, or null. */
    public String getObfuscatedAccountId() {
        return json.optString("obfuscatedAccountId", null);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
