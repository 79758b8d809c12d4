/*
 * Stand-in for Google Play Billing's BillingClient: no Play Store here. The connection works, but
 * a purchase is only granted after a test's own setApprovePurchasesForTest(true); otherwise every
 * billing flow ends USER_CANCELED. Owned purchases are static so they outlive a client, as on a
 * device. Every answer is posted to the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** The price every stand-in SkuDetails reports. */
    public static final String STANDIN_PRICE = "US$0.99";

    private static final class Owned {
        final Purchase purchase;
        final String skuType;

        Owned(Purchase purchase, String skuType) {
            this.purchase = purchase;
            this.skuType = skuType;
        }
    }

    private static final Object LOCK = new Object();
    private static final List<Owned> owned = new ArrayList<>();
    private static boolean approvePurchases;
    private static int orderCount;
    /** The params of the last accepted launchBillingFlow, for tests (null when none). */
    public static volatile BillingFlowParams lastBillingFlowParams;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns the builder, and build() here never requires it. Play Billing's build()
         * throws IllegalArgumentException unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("a context and a PurchasesUpdatedListener are required");
            }
            return new BillingClient(listener);
        }
    }

    /** For tests: whether billing flows are approved (default false). */
    public static void setApprovePurchasesForTest(boolean approve) {
        synchronized (LOCK) {
            approvePurchases = approve;
        }
    }

    /** For tests: a copy of the owned, unconsumed purchases. */
    public static List<Purchase> getOwnedPurchasesForTest() {
        List<Purchase> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Owned o : owned) {
                list.add(o.purchase);
            }
        }
        return list;
    }

    /** For tests: forgets owned purchases, approval, the order counter and the last flow params. */
    public static void resetForTest() {
        synchronized (LOCK) {
            owned.clear();
            approvePurchases = false;
            orderCount = 0;
            lastBillingFlowParams = null;
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "client is not ready");
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // The answer is always OK, and onBillingServiceDisconnected is never called here.
                // Play Billing calls it when the connection to Play is lost.
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            postSkuDetails(listener, disconnected(), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Every sku gets details, known or not, all at STANDIN_PRICE. Play Billing returns
            // details only for products set up for the app.
            details.add(new SkuDetails(sku, params.getSkuType(), STANDIN_PRICE));
        }
        postSkuDetails(listener, result(BillingResponseCode.OK, ""), details);
    }

    private void postSkuDetails(final SkuDetailsResponseListener listener, final BillingResult r,
            final List<SkuDetails> details) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(r, details);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen opens. Play Billing shows its purchase flow
     * over that activity.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params == null || params.getSkuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set");
        }
        SkuDetails sku = params.getSkuDetails();
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (LOCK) {
            lastBillingFlowParams = params;
            if (!approvePurchases) {
                outcome = result(BillingResponseCode.USER_CANCELED, "not approved");
                purchases = null;
            } else if (findOwnedSku(sku.getSku()) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
                purchases = null;
            } else {
                Purchase purchase = newPurchase(sku.getSku(), params.getObfuscatedAccountId());
                owned.add(new Owned(purchase, sku.getType()));
                outcome = result(BillingResponseCode.OK, "");
                purchases = new ArrayList<>();
                purchases.add(purchase);
            }
        }
        Log.d("BillingClient", "billing flow for " + sku.getSku() + ": " + outcome);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(outcome, purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    private static Owned findOwnedSku(String sku) {
        for (Owned o : owned) {
            if (o.purchase.getSkus().contains(sku)) {
                return o;
            }
        }
        return null;
    }

    private static Purchase newPurchase(String sku, String obfuscatedAccountId) {
        orderCount++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.standin-" + orderCount);
            json.put("productId", sku);
            json.put("purchaseToken", UUID.randomUUID().toString());
            // Every purchase is PURCHASED at once and never PENDING, unlike Play, where a purchase
            // paid by a slow method can stay pending.
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            // The signature is empty, while purchases from Play carry a signature of their JSON.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult r;
        if (!ready) {
            r = disconnected();
        } else {
            boolean removed = false;
            synchronized (LOCK) {
                for (int i = 0; i < owned.size() && !removed; i++) {
                    if (token.equals(owned.get(i).purchase.getPurchaseToken())) {
                        owned.remove(i);
                        removed = true;
                    }
                }
            }
            r = removed ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase token");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(r, token);
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final BillingResult r;
        final List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            r = disconnected();
        } else {
            synchronized (LOCK) {
                for (Owned o : owned) {
                    if (o.skuType == null || o.skuType.equals(skuType)) {
                        purchases.add(o.purchase);
                    }
                }
            }
            r = result(BillingResponseCode.OK, "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(r, purchases);
            }
        });
    }
}
