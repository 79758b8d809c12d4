/*
 * Wraps one lazily built BillingClient, and every operation reaches it through connect. connect
 * runs its Runnable at once when the client is connected, or otherwise after a successful setup.
 * pay looks up the product and launches the flow with the game's cpOrderID attached; Play answers
 * in onPurchasesUpdated, which turns each purchased item into a PayResult via toPayResult and
 * passes it to report. report sends the result to the feedback endpoint and, on success, consume
 * releases the token. reportOrder and reportUnfinished use the same report path, and release drops
 * the client so that the next connect builds a fresh one.
 */
package sdk.core.billing;

import app.cache.pay.PayManager;
import app.sdk.config.SdkConfig;
import app.sdk.core.base.common.CommonUtil;
import app.sdk.listener.ResponseHandler;
import app.sdk.net.HttpRequest;
import sdk.callback.ShareManager;
import sdk.config.SdkSettings;
import sdk.core.base.callback.SdkTag;
import sdk.pay.PayResult;
import sdk.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play billing. A bought purchase is reported to the pay server; once the server has it,
 * the purchase is consumed and the listener hears onPaySuccess. Purchases left unfinished are
 * reported at each login (checkOrders).
 */
public class PayPlatformImpl implements ShareManager, PurchasesUpdatedListener {
    /**
     * Null until the first connect, and null again after release.
     */
    public BillingClient billingClient;
    public Context context;
    public SdkTag listener;

    @Override
    public void init(Context context, SdkTag tag) {
        // Only the application context is kept, so the client built in connect does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
        this.listener = tag;
        // The Runnable is empty: init only starts the connection early.
        connect(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void checkOrders(Activity activity) {
        connect(new Runnable() {
            @Override
            public void run() {
                // reportUnfinished uses billingClient directly, so it is only reached through
                // connect's ready path.
                reportUnfinished();
            }
        });
    }

    @Override
    public void pay(final Activity activity, final HashMap<String, String> params) {
        connect(new Runnable() {
            @Override
            public void run() {
                // Only productId is queried, as an in-app product, so skuDetails.get(0) below is
                // the one product asked for.
                SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(params.get("productId")))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(skuParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
                        // An OK reply with no details, such as for an unknown productId, is also a
                        // failure and is reported with the OK code and its debug message.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || skuDetails == null || skuDetails.isEmpty()) {
                            payFailed(result.getResponseCode(), result.getDebugMessage());
                            return;
                        }
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails.get(0))
                                .setObfuscatedAccountId(params.get("cpOrderID"))
                                .build();
                        // The result does not come back here; Play calls onPurchasesUpdated, which
                        // connect registered as the client's listener.
                        billingClient.launchBillingFlow(activity, flowParams);
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // An OK result with a null list, or with only pending purchases, tells the listener
        // nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped here and are reported only once reportUnfinished
                // finds them in the PURCHASED state.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // With true, the game hears onPaySuccess or onPayFailed once the server
                    // answers.
                    report(toPayResult(purchase), true);
                }
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onPayCancel();
        } else {
            payFailed(result.getResponseCode(), result.getDebugMessage());
        }
    }

    /**
     * The order report that BroadOrderReceiver starts; the receiver has already told the game.
     */
    @Override
    public void reportOrder(Context context, PayResult result) {
        // With false, the game is not told again, but the purchase is still consumed when the
        // server accepts it and it has a token.
        report(result, false);
    }

    /**
     * Reports a purchase to the pay server: on success a purchase that carries a token is consumed.
     * A Google Play purchase (tellListener) then tells the listener onPaySuccess, or onPayFailed.
     */
    public final void report(final PayResult result, final boolean tellListener) {
        // Every PayResult field is sent as a query parameter of the same name, and null values go
        // into the map as they are.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", result.getOrderId());
        params.put("originalJson", result.getOriginalJson());
        params.put("purchaseToken", result.getPurchaseToken());
        params.put("signature", result.getSignature());
        params.put("cpOrderId", result.getCpOrderId());
        params.put("price", result.getPrice());
        params.put("productId", result.getProductId());
        params.put("roleId", result.getRoleId());
        params.put("verify", result.getVerify());
        params.put("reported", result.getReported());
        params.put("consume", result.getConsume());
        params.put("timestamp", result.getTimestamp());
        params.put("serverCode", result.getServerCode());
        params.put("passport", result.getPassport());
        params.put("siteCode", result.getSiteCode());
        params.put("gameCode", result.getGameCode());
        Logger.verbose("LGameSdk", "googlePayFeedBack;+" + result.toString());
        // This is a GET with everything in the query; 1300 labels only an IOException.
        HttpRequest.send(SdkConfig.getInstance().googlePayFeedbackUrl + CommonUtil.buildQuery(params), "", 1300, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                // Consumption waits for the server's 200, so a purchase whose report failed stays
                // unconsumed and reportUnfinished finds it again.
                if (!TextUtils.isEmpty(result.getPurchaseToken())) {
                    consume(result.getPurchaseToken());
                }
                if (tellListener) {
                    // onPaySuccess is sent right after consume is started, not after it finishes.
                    listener.onPaySuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // When reportOrder's report fails, nobody is told, and nothing here retries it.
                if (tellListener) {
                    payFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void release(Activity activity) {
        if (billingClient != null) {
            // Setting the field to null makes the next connect build and connect a new client.
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public final void connect(final Runnable whenReady) {
        // The client is built once and reused. Its listener is this object, so every flow's result
        // lands in onPurchasesUpdated.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        // When the client is already connected, the Runnable runs synchronously on the caller's
        // thread.
        if (billingClient.isReady()) {
            whenReady.run();
            return;
        }
        // Each call made while the client is not ready starts its own connection attempt. A failed
        // setup or a disconnect is only logged, so whenReady never runs and the caller hears
        // nothing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    whenReady.run();
                } else {
                    Logger.verbose("LGameSdk", "billing setup failed:" + result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.verbose("LGameSdk", "billing service disconnected");
            }
        });
    }

    /**
     * Purchases bought but not yet consumed (the report did not reach the server) are reported
     * again.
     */
    public final void reportUnfinished() {
        // Queries the in-app purchases the user still owns; consumed ones are not returned, so
        // only unconsumed purchases come back.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // A failed query is dropped; the next checkOrders asks again.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // With true, the game also hears onPaySuccess for each recovered purchase.
                        report(toPayResult(purchase), true);
                    }
                }
            }
        });
    }

    public final void consume(String purchaseToken) {
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // Goes through connect because the client may have been released or disconnected since the
        // report was sent.
        connect(new Runnable() {
            @Override
            public void run() {
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String token) {
                        // The result is only logged. A failed consume leaves the purchase owned,
                        // so reportUnfinished reports it again.
                        Logger.verbose("LGameSdk", "consume " + token + ":" + result.getResponseCode());
                    }
                });
            }
        });
    }

    public final void payFailed(int code, String msg) {
        // The game gets code and msg in a Bundle. code is a billing response code or, from report,
        // an HTTP status or 1300.
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", msg);
        listener.onPayFailed(bundle);
    }

    public final PayResult toPayResult(Purchase purchase) {
        String cpOrderId = "";
        try {
            // The key is read from the purchase's raw JSON, and bad JSON or an absent key leaves
            // cpOrderId empty.
            cpOrderId = new JSONObject(purchase.getOriginalJson()).optString("obfuscatedAccountId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PayManager.pay kept the order values (price, roleid, serverCode, passport) by cpOrderID,
        // which the purchase carries as its obfuscated account id.
        Map<String, HashMap<String, String>> orders = PayManager.getInstance().orders;
        // For an unknown id the map is empty, so each field below takes its fallback.
        HashMap<String, String> order = orders.containsKey(cpOrderId) ? orders.get(cpOrderId) : new HashMap<String, String>();
        PayResult result = new PayResult();
        result.setOrderId(purchase.getOrderId());
        result.setOriginalJson(purchase.getOriginalJson());
        result.setPurchaseToken(purchase.getPurchaseToken());
        result.setSignature(purchase.getSignature());
        result.setCpOrderId(cpOrderId);
        // For example, an order missing from the map gives price "0" and roleId "", with
        // serverCode and passport taken from SdkSettings. The order's key is roleid in lower case.
        result.setPrice(order.containsKey("price") ? order.get("price") : "0");
        // Only the first product is used, so a purchase of several products reports the first one.
        result.setProductId(purchase.getSkus().get(0));
        result.setRoleId(order.containsKey("roleid") ? order.get("roleid") : "");
        // verify, reported and consume are always "no" here, and nothing in this class changes
        // them before report sends them.
        result.setVerify("no");
        result.setReported("no");
        result.setConsume("no");
        // This is the time of the report, not of the purchase.
        result.setTimestamp(String.valueOf(System.currentTimeMillis()));
        result.setServerCode(order.containsKey("serverCode") ? order.get("serverCode") : SdkSettings.getInstance().getServerCode());
        result.setPassport(order.containsKey("passport") ? order.get("passport") : SdkSettings.getInstance().getPassport());
        result.setSiteCode(SdkSettings.getInstance().getSiteCode());
        result.setGameCode(SdkSettings.getInstance().getGameCode());
        return result;
    }
}
