/*
 * First step of the payment flow. When an earlier request succeeds, its result string becomes the
 * session id, and the order parameters are built from the constructor values and SdkSettings and
 * sent to initPayUrl. The response goes to a new OrderParseCallback, which reads this object's
 * fields. Every field here is therefore shared state for the rest of the chain, including
 * OpenUrlClickListener and RetryPayClickListener. A failure at either step is shown as a toast.
 */
package game.sdk.pay;

import app.sdk.config.SdkConfig;
import app.sdk.net.HttpRequest;
import app.sdk.core.base.common.CommonUtil;
import sdk.util.DeviceInfo;
import sdk.util.Logger;
import sdk.util.ToastUtil;
import app.cache.listener.ResultCallback;
import sdk.config.SdkSettings;

import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

public class OrderRequestCallback extends ResultCallback {
    public final SdkBridge bridge;
    public final String itemCode;
    public final String money;
    public final String currency;
    public final String appPackage;
    public final String roleId;
    public final String tokenParams;
    /**
     * 0 selects in-app payment via PayManager; any other value launches MainTwoActivity in
     * appPackage.
     */
    public final int launchType;
    /**
     * dialogTitle and payUrl are used only in the fallback dialog after a failed external launch;
     * a payStatus of 1 makes that dialog's retry button skip payment.
     */
    public final String dialogTitle;
    public final String payUrl;
    public final int payStatus;

    public OrderRequestCallback(
            SdkBridge bridge,
            String itemCode,
            String money,
            String currency,
            String appPackage,
            String roleId,
            String tokenParams,
            int launchType,
            String dialogTitle,
            String payUrl,
            int payStatus) {
        this.bridge = bridge;
        this.itemCode = itemCode;
        this.money = money;
        this.currency = currency;
        this.appPackage = appPackage;
        this.roleId = roleId;
        this.tokenParams = tokenParams;
        this.launchType = launchType;
        this.dialogTitle = dialogTitle;
        this.payUrl = payUrl;
        this.payStatus = payStatus;
    }

    @Override
    public void onSuccess(String res) {
        try {
            final Map<String, Object> verifyParams = new HashMap<>();
            // The success result itself is sent as the session id.
            verifyParams.put("SessionID_LP", res);
            verifyParams.put("passport", SdkSettings.getInstance().getPassport());
            verifyParams.put("itemCode", this.itemCode);
            verifyParams.put("money", this.money);
            verifyParams.put("currency", this.currency); //币种
            verifyParams.put("siteCode", SdkSettings.getInstance().getSiteCode());
            verifyParams.put("gameCode", SdkSettings.getInstance().getGameCode());
            verifyParams.put("serverCode", SdkSettings.getInstance().getServerCode());
            verifyParams.put("packageName", SdkSettings.getInstance().getPackageName());
            verifyParams.put("packageNameA", this.appPackage);
            verifyParams.put("payTag", "payGpointAndLpoint");
            // payTag and payGameLpoint are constants, identical on every order.
            verifyParams.put("payGameLpoint", 0);
            verifyParams.put("roleid", this.roleId);
            verifyParams.put("language", LySdkApplication.language); //语言
            verifyParams.put("os", "android"); //设备类型
            verifyParams.put("tokenParams", this.tokenParams);
            // The device id is looked up per game code through DeviceInfo.getAdId.
            verifyParams.put("DeviceID",
                    DeviceInfo.getAdId(bridge.appContext, SdkSettings.getInstance().getGameCode()));
            // session and token values are kept out of the log
            final Map<String, Object> logParams = new HashMap<>(verifyParams);
            logParams.remove("SessionID_LP");
            logParams.remove("tokenParams");
            Logger.verbose("LGameSdk", "goToPay;+" + logParams.toString());
            // Every entry, including the session and token left out of the log above, goes into
            // the query string appended to initPayUrl.
            HttpRequest.send(
                    SdkConfig.getInstance().initPayUrl + CommonUtil.buildQuery(verifyParams),
                    "",
                    9,
                    new OrderParseCallback(this));
        } catch (Exception e) {
            // Any exception thrown while building the parameters or sending them, for example from
            // DeviceInfo or buildQuery, ends here, and only its message is shown to the user.
            ToastUtil.showToast(bridge.appContext, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // Reached when the earlier request fails; it shows the same code:...,msg:... text as
        // OrderParseCallback.onFailed.
        ToastUtil.showToast(bridge.appContext, "code:" + code + ",msg:" + msg);
    }
}
