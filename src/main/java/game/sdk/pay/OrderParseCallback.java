/*
 * Handles the order-creation response requested by OrderRequestCallback. It parses itemCode and
 * OrderId from the JSON body and sends the player to payment by one of two routes. With launchType
 * 0 it pays in-app through PayManager; otherwise it starts MainTwoActivity in appPackage with the
 * order and account fields as extras. If that launch throws, a dialog hands off to
 * OpenUrlClickListener or RetryPayClickListener, both reading state back through owner. Parse and
 * request failures end as toasts.
 */
package game.sdk.pay;

import app.sdk.listener.ResponseHandler;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;
import app.cache.pay.PayManager;
import sdk.config.SdkSettings;
import app.login.PopUpWindowDialog;

import android.content.Intent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParseCallback extends ResponseHandler {
    public final OrderRequestCallback owner;

    public OrderParseCallback(OrderRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String res) {
        try {
            final JSONObject jsonObject = new JSONObject(res);
            // getString throws JSONException when either key is missing, which skips both payment
            // routes and ends in the toast below; the response key is OrderId, while the outgoing
            // name is cpOrderID.
            String itemCode = jsonObject.getString("itemCode");
            String cpOrderId = jsonObject.getString("OrderId");
            // Built before the branch so that the same map serves the in-app payment and, later,
            // the retry button of the fallback dialog.
            final HashMap<String, String> map = new HashMap<>();
            map.put("cpOrderID", cpOrderId);
            map.put("productId", itemCode);
            map.put("price", owner.money);
            map.put("roleid", owner.roleId);
            map.put("serverCode", SdkSettings.getInstance().getServerCode());
            map.put("passport", SdkSettings.getInstance().getPassport());
            // Any other launchType, for example 1 or -1, takes the external-app route below.
            if (owner.launchType == 0) {
                PayManager.getInstance().pay(owner.bridge.activity, map);
                return;
            }

            try {
                // The activity class is derived from the package name, so appPackage
                // com.example.pay gives com.example.pay.MainTwoActivity.
                Intent intent =
                        SdkBridge.createLaunchIntent(
                                owner.bridge,
                                owner.appPackage,
                                owner.appPackage + ".MainTwoActivity");
                intent.putExtra("cpOrderID", cpOrderId);
                intent.putExtra("productId", itemCode);
                intent.putExtra("packageName", SdkSettings.getInstance().getPackageName());
                intent.putExtra("serverCode", SdkSettings.getInstance().getServerCode());
                intent.putExtra("passport", SdkSettings.getInstance().getPassport());
                intent.putExtra("siteCode", SdkSettings.getInstance().getSiteCode());
                intent.putExtra("gameCode", SdkSettings.getInstance().getGameCode());
                // The extras use roleId with a capital I, while the in-app map above uses roleid.
                intent.putExtra("price", owner.money);
                intent.putExtra("roleId", owner.roleId);
                owner.bridge.appContext.startActivity(intent);
            } catch (Exception e) {
                // the target app could not be started: offer a download or the in-app payment
                e.printStackTrace();
                PopUpWindowDialog.Builder dialog = new PopUpWindowDialog.Builder(owner.bridge.appContext);
                dialog.setTitle(owner.dialogTitle, 18);
                dialog.setMessage(null, 0);
                dialog.setPositiveButton(
                        owner.bridge.appContext
                                .getResources()
                                .getString(
                                        ResourceUtil.getResourceId(
                                                owner.bridge.appContext,
                                                "string",
                                                "lsdafjdsjs_ksksks_str_download")),
                        new OpenUrlClickListener(this));
                // The second button does more than close the dialog: RetryPayClickListener pays
                // in-app with the same map unless payStatus is 1.
                dialog.setNegativeButton(
                        owner.bridge.appContext
                                .getResources()
                                .getString(
                                        ResourceUtil.getResourceId(
                                                owner.bridge.appContext,
                                                "string",
                                                "lsdafjdsjs_ksksks_str_cancel")),
                        new RetryPayClickListener(this, map));
                dialog.create();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(owner.bridge.appContext, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // Code and message are shown as received, so code 500 with msg timeout reads
        // code:500,msg:timeout.
        ToastUtil.showToast(
                owner.bridge.appContext,
                "code:"
                        + code
                        + ",msg:"
                        + msg);
    }
}
