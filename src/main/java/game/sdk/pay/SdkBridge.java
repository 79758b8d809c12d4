/*
 * A lazily created singleton that routes each SDK entry point. init records game, site, package,
 * version and device in SdkSettings and asks the switchSDK endpoint which login mode to use; login
 * then shows either the web login page or a LoginDialog. Pay takes two steps: reportPayChange
 * fills the pay-switch fields from the server, and requestPayOrder later copies them into
 * OrderRequestCallback. Every web page goes through openWebPage, which appends the player's
 * identity via withPlayer. The lifecycle hooks only refresh the stored activity or forward to
 * other bridges.
 */
package game.sdk.pay;

import app.cache.AccountApi;
import app.cache.dialog.ExitDialog;
import app.login.LoginDialog;
import app.sdk.config.SdkConfig;
import app.sdk.core.base.common.CommonUtil;
import app.sdk.listener.ResponseHandler;
import app.sdk.net.HttpRequest;
import app.ui.PageNavigator;
import sdk.config.SdkConfigurator;
import sdk.config.SdkSettings;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import sdk.platform.bridge.GoogleBridge;
import sdk.platform.bridge.LoginBridge;
import sdk.util.DeviceInfo;
import sdk.util.Logger;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorbevel.hwsdk.LySdkApplication;
import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.solvatec.ui.activity.GMWebActivity;
import com.lorbevel.solvatec.ui.activity.LoginActivity;
import com.lorbevel.solvatec.ui.activity.WebActivity;
import com.lorbevel.solvatec.ui.widget.UserCenterView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK core that LyGamePlatform hands every call to. It keeps the game's activity, the
 * application context, the init callback and the login dialog.
 */
public class SdkBridge {
    public static SdkBridge instance;

    /**
     * Replaced by init, onCreate and onResume. openAccountManager and onDestroy use this stored
     * activity rather than one passed in.
     */
    public Activity activity;
    public Context appContext;
    public LoginDialog loginDialog;
    /**
     * Null until init runs; showExitDialog and getInitCallBack hand it out as it is.
     */
    public InitCallBack initCallBack;

    /**
     * The pay switch of the last googleplay_change reply; launchType 0 pays in-app.
     */
    public int launchType = 0;
    /**
     * These three fields, payStatus and launchType keep their defaults (empty strings, 0) until a
     * googleplay_change reply arrives. requestPayOrder reads whatever they hold at the moment it
     * is called.
     */
    public String appPackage = "";
    public String dialogTitle = "";
    public String payUrl = "";
    public int payStatus = 0;
    /**
     * The login switch of init's switchSDK reply; loginType 1 logs in on the web page (LoginActivity).
     */
    public int loginType = 0;

    /**
     * Double-checked creation: the unlocked test avoids the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from making two instances.
     */
    public static SdkBridge getInstance() {
        if (instance == null) {
            synchronized (SdkBridge.class) {
                if (instance == null) {
                    instance = new SdkBridge();
                }
            }
        }
        return instance;
    }

    public InitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void init(Activity activity, String gameCode, String siteCode, InitCallBack initCallBack) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.initCallBack = initCallBack;
        // SdkSettings is filled before the request, so withPlayer and PayPlatformImpl.toPayResult
        // can read the game and site codes from it.
        SdkSettings.getInstance().setGameCode(gameCode);
        SdkSettings.getInstance().setSiteCode(siteCode);
        SdkSettings.getInstance().setPackageName(activity.getPackageName());
        SdkSettings.getInstance().setVersion(DeviceInfo.getVersionCode(activity));
        SdkSettings.getInstance().setDeviceId(DeviceInfo.getDeviceId(activity));
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("siteCode", siteCode);
        params.put("packageName", activity.getPackageName());
        params.put("language", LySdkApplication.language);
        // The empty body makes HttpRequest use GET with the parameters in the query. 1025 is only
        // the code reported on an IOException.
        HttpRequest.send(SdkConfig.getInstance().switchSdkUrl + CommonUtil.buildQuery(params), "", 1025, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    // optInt gives 0 when loginType is absent, so such a reply switches back to
                    // the dialog login. A reply that is not JSON leaves the old value.
                    loginType = new JSONObject(body).optInt("loginType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger.verbose("LGameSdk", "switchSDK code:" + code + ",msg:" + msg);
            }
        });
        // Called without waiting for the switchSDK reply, so init always reports success. A login
        // started before the reply arrives uses loginType 0, which is the dialog.
        initCallBack.onInitSuccess();
    }

    public void login(Activity activity) {
        // Any value other than 1 falls through to the dialog.
        if (loginType == 1) {
            // The map is empty, so the login page's query carries only the player fields that
            // withPlayer adds.
            openWebPage(activity, LoginActivity.class, SdkConfig.getInstance().getLoginWebUrl(), new HashMap<String, String>());
            return;
        }
        // Each call builds a new dialog and overwrites loginDialog; switchAccount passes true as
        // the second argument instead.
        loginDialog = new LoginDialog(activity, false);
        loginDialog.show();
    }

    public void switchAccount(Activity activity) {
        // configureDefaults runs before the dialog is built, so the dialog is created after its
        // changes.
        SdkConfigurator.getInstance().configureDefaults();
        loginDialog = new LoginDialog(activity, true);
        loginDialog.show();
    }

    public void openAccountManager() {
        // Unlike login, this uses the activity kept by init, onCreate or onResume, so one of those
        // must have run first.
        loginDialog = new LoginDialog(activity, false);
        PageNavigator.getInstance().navigateTo(UserCenterView.class);
        loginDialog.show();
    }

    public void showExitDialog(Activity activity) {
        ExitDialog.show(activity, initCallBack);
    }

    /**
     * Opens the pay page with the order as query and keeps the order as payJson for the page's
     * "pay" message.
     */
    public void goToPay(Activity activity, HashMap<String, String> params) {
        Intent intent = new Intent(activity, WebActivity.class);
        // withPlayer returns a copy, so params itself keeps only the game's order fields. Those
        // fields become payJson, while the URL gets them plus the player fields.
        intent.putExtra("url", SdkConfig.getInstance().payWebW + CommonUtil.buildQuery(withPlayer(params)));
        // requestPayOrder needs itemCode, price, roleId and param in the JSON it receives.
        // getString throws when one of them is missing, and that ends in the toast.
        intent.putExtra("payJson", new JSONObject(params).toString());
        activity.startActivity(intent);
    }

    /**
     * Google pay: a passport-login session first, then the order request (OrderRequestCallback).
     */
    public void requestPayOrder(String payJson) {
        try {
            JSONObject json = new JSONObject(payJson);
            // The pay-switch fields are copied by value at this moment, so a googleplay_change
            // reply that lands later does not change this order. currency falls back to USD when
            // it is absent.
            AccountApi.getInstance().passportLogin(new OrderRequestCallback(
                    this,
                    json.getString("itemCode"),
                    json.getString("price"),
                    json.optString("currency", "USD"),
                    appPackage,
                    json.getString("roleId"),
                    json.getString("param"),
                    launchType,
                    dialogTitle,
                    payUrl,
                    payStatus));
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception message, such as a missing key, is shown to the player, and no order
            // request is made.
            ToastUtil.showToast(appContext, e.getMessage());
        }
    }

    /**
     * Asks the server how this login pays (in-app, or through another app) and keeps the answer.
     */
    public void reportPayChange(String type, String sitecode, String passport, String t, String ck) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("sitecode", sitecode);
        params.put("passport", passport);
        params.put("t", t);
        params.put("ck", ck);
        // 1026 only labels an IOException; the reply is parsed on the main thread.
        HttpRequest.send(SdkConfig.getInstance().googlePlayChangeUrl + CommonUtil.buildQuery(params), "", 1026, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // All five reads use opt getters, so a missing key resets that field to 0 or
                    // an empty string instead of keeping the previous value. A reply that is not
                    // JSON keeps all the old values.
                    launchType = json.optInt("launchType");
                    appPackage = json.optString("packageName");
                    dialogTitle = json.optString("title");
                    payUrl = json.optString("url");
                    payStatus = json.optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger.verbose("LGameSdk", "googleplay_change code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * An intent for another app's activity; throws when that app is not installed.
     */
    public static Intent createLaunchIntent(SdkBridge bridge, String pkg, String className)
            throws PackageManager.NameNotFoundException {
        // The call is made only for its NameNotFoundException, which shows that pkg is not
        // installed before an intent naming its class is built.
        bridge.appContext.getPackageManager().getPackageInfo(pkg, 0);
        Intent intent = new Intent();
        intent.setClassName(pkg, className);
        // NEW_TASK is needed to start an activity from a non-activity Context such as appContext.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void openCustomerService(Activity activity, HashMap<String, String> params) {
        // Both this page and the community page open in GMWebActivity with the player fields
        // appended.
        openWebPage(activity, GMWebActivity.class, SdkConfig.getInstance().kesuUrlW, params);
    }

    public void openCommunity(Activity activity) {
        openWebPage(activity, GMWebActivity.class, SdkConfig.getInstance().shqUrlW, new HashMap<String, String>());
    }

    /**
     * Opens page (an activity that loads its "url" extra) on baseUrl + the query of params and the player.
     */
    public void openWebPage(Activity activity, Class<? extends Activity> page, String baseUrl, Map<String, String> params) {
        Intent intent = new Intent(activity, page);
        intent.putExtra("url", baseUrl + CommonUtil.buildQuery(withPlayer(params)));
        activity.startActivity(intent);
    }

    /**
     * A copy of params with the player's passport, site code, game code and language.
     */
    public Map<String, String> withPlayer(Map<String, String> params) {
        // The copy leaves the caller's map unchanged, for example goToPay's params, which also
        // become payJson.
        Map<String, String> query = new HashMap<>(params);
        // put overwrites, so a passport, siteCode, gameCode or language that the caller put in
        // params is replaced by the stored values.
        query.put("passport", SdkSettings.getInstance().getPassport());
        query.put("siteCode", SdkSettings.getInstance().getSiteCode());
        query.put("gameCode", SdkSettings.getInstance().getGameCode());
        query.put("language", LySdkApplication.language);
        return query;
    }

    /**
     * Role report: the server code is kept, and the event is sent to Adjust.
     */
    public void submitRoleInfo(HashMap<String, String> params) {
        // Stored first so that PayPlatformImpl.toPayResult can fall back to it when an order has
        // no serverCode of its own.
        SdkSettings.getInstance().setServerCode(params.get("serverCode"));
        // The event name comes from params["event"]. Revenue is 0.0, and the whole map, including
        // event and serverCode, goes along as parameters.
        AdjustBridge.getInstance().logEvent(appContext, params.get("event"), 0.0, params);
    }

    public void reportLoginCallback(String siteCode, String passport, String t, String ck) {
        HashMap<String, String> params = new HashMap<>();
        // The keys get a Login suffix, and the event name is read from a string resource looked up
        // by name.
        params.put("sitecodeLogin", siteCode);
        params.put("passportLogin", passport);
        params.put("tLogin", t);
        params.put("ckLogin", ck);
        String event = appContext.getString(ResourceUtil.getResourceId(appContext, "string", "lsdafjdsjs_ksksks_str_adjust_login_event"));
        AdjustBridge.getInstance().logEvent(appContext, event, 0.0, params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to both bridges, Facebook first, whatever the requestCode.
        FacebookBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginBridge.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Activity activity) {
        // onCreate and onResume keep activity current for openAccountManager and onDestroy.
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onDestroy() {
        // Passes the last activity stored by init, onCreate or onResume.
        GoogleBridge.getInstance().onActivityDestroy(activity);
    }

    /**
     * These hooks have empty bodies, so calling them has no effect.
     */
    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult() {
    }
}
