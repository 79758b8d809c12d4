/*
 * Drives LoginActivity, the WebView login page, inside a game started by LoginFlow. openWebLogin
 * opens the activity on the configured login url and returns a JsInterface. pageStarted feeds a
 * page start to the WebView client; the interface ignores messages until one has started. The
 * tests cover a web login whose reply reaches the game and then a wallet pay, a Facebook token
 * handed back to the page, event, toast and close messages, and messages dropped on other origins.
 */
package com.lorbevel.solvatec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.lorbevel.solvatec.ui.widget.LoginFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.URL;
import java.util.Map;

import app.sdk.config.SdkConfig;
import app.sdk.net.HttpRequest;
import game.sdk.pay.SdkBridge;
import standin.server.StandInServer;

public class LoginActivityTest extends LoginFlow {

    /**
     * Set by openWebLogin or from the started intent; pageStarted(url) later reuses it to mark the
     * login page as loaded.
     */
    private String url;
    private LoginActivity web;

    private LoginActivity.JsInterface openWebLogin(String pageUrl) {
        startGame();
        url = SdkConfig.getInstance().getLoginWebUrl();
        web = Robolectric.buildActivity(LoginActivity.class,
                new Intent(game, LoginActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // Null leaves the WebView with no started page, so the returned interface starts out
        // ignoring messages.
        if (pageUrl != null) {
            pageStarted(pageUrl);
        }
        return web.new JsInterface();
    }

    private void pageStarted(String pageUrl) {
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, pageUrl, null);
    }

    @Test
    public void withTheWebLoginOnThePagesLoginLeadsToTheWalletPay() throws Exception {
        // Server settings for this test: login type 1, which the game must fetch before Login
        // opens LoginActivity, and a pay change naming the wallet package installed below.
        StandInServer.setLoginType(1);
        StandInServer.setPayChange(1, "com.pay.wallet", "Wallet", "http://pay.test/", 0);
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.pay.wallet";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(wallet);
        startGame();
        // Login depends on the login type fetched in the background, so wait until the bridge
        // holds it.
        idleUntil(() -> SdkBridge.getInstance().loginType == 1);

        game.Login();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        url = started.getStringExtra("url");
        assertTrue(url.startsWith(SdkConfig.getInstance().getLoginWebUrl() + "gameCode="));
        web = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        pageStarted(url);
        // the page logs in on the server and hands its reply to the app
        String session = get(SdkConfig.getInstance().fastLoginUrl + "imeiNum=web-device").getString("sessionID");
        JSONObject result = get(SdkConfig.getInstance().mobileAuthUrl + "SessionID_LP=" + session + "&sitecode=LXSENANDROID");
        // The interface the activity registered under the name android, through which the page's
        // script calls the app.
        LoginActivity.JsInterface page = (LoginActivity.JsInterface) shadowOf(web.webView).getJavascriptInterface("android");
        page.uniformInterface(new JSONObject().put("type", "login").put("result", result).toString());

        assertTrue(web.isFinishing());
        // The passport in the page's reply must be the one delivered to the game in its first
        // Unity login message.
        assertEquals(result.getJSONObject("toGameInfo").getString("passport"), unityLogin(0).getString("passport"));
        idleUntil(() -> SdkBridge.getInstance().launchType == 1);
        // A Google pay message from the pay page must then launch the installed wallet, with the
        // order already created on the server.
        PayGoogleTest.openPayPage(game).new JsBridge().uniformInterface(PayGoogleTest.GOOGLE_PAY);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pay.wallet", launch.getComponent().getPackageName());
        assertEquals("created", StandInServer.orderState(launch.getStringExtra("cpOrderID")));
        assertEquals("gem_60", launch.getStringExtra("productId"));
    }

    private static JSONObject get(String url) throws Exception {
        return new JSONObject(HttpRequest.read(new URL(url).openStream()));
    }

    @Test
    public void fbLoginMessageHandsTheFacebookTokenToThePage() {
        // No page has started yet, so the message is dropped and no Facebook login is launched.
        openWebLogin(null).uniformInterface("{\"type\":\"fbLogin\"}");
        assertEquals(null, shadowOf(web).getNextStartedActivityForResult());

        pageStarted(url);
        web.new JsInterface().uniformInterface("{\"type\":\"fbLogin\"}");
        IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-web-1"));

        // The token goes back by loading a javascript: url that calls the page's function with it.
        assertEquals("javascript:createIsFirstScreen_fbLogin('fb-web-1')", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void eventMessagesAreReportedAndToastAndCloseWork() throws Exception {
        LoginActivity.JsInterface page = openWebLogin(SdkConfig.getInstance().getLoginWebUrl());
        page.uniformInterface("{\"type\":\"registerEvent\",\"passport\":\"100000888\"}");
        page.uniformInterface("{\"type\":\"incident\",\"event\":\"lvup01\",\"roleId\":\"r1\",\"roleLevel\":\"\",\"serverCode\":\"s1\"}");

        assertTrue(AppEventsLogger.loggedEvents.stream().anyMatch(e -> e.name.equals("fb_mobile_complete_registration")
                && "100000888".equals(e.parameters.getString("passport_register"))));
        assertEquals("100000888", event("reg001").get("passport_register"));
        Map<String, String> incident = event("lvup01");
        assertEquals("r1", incident.get("roleId"));
        assertEquals("s1", incident.get("serverCode"));
        // An empty roleLevel is left out of the callback parameters rather than sent blank.
        assertFalse(incident.containsKey("roleLevel"));

        page.toast("网页提示");
        assertEquals("网页提示", toast());
        page.close();
        assertTrue(web.isFinishing());
    }

    @Test
    public void messagesFromAnotherOriginAreIgnored() {
        LoginActivity.JsInterface page = openWebLogin(null);
        String probe = "{\"type\":\"incident\",\"event\":\"probe01\"}";
        page.uniformInterface(probe);
        // None of these share the accepted origin: another host, another port, https instead of
        // http, and a file url.
        for (String other : new String[] {"http://evil.test/web/login?", "http://127.0.0.1:8080/web/login?",
                "https://127.0.0.1:18780/web/login?", "file:///web/login"}) {
            pageStarted(other);
            page.uniformInterface(probe);
        }
        assertEquals(0, Adjust.trackedEvents.stream().filter(e -> e.getEventToken().equals("probe01")).count());

        // An upper-case scheme and a different path still count as the same origin, so the match
        // ignores scheme case and path.
        pageStarted("HTTP://127.0.0.1:18780/web/other");
        page.uniformInterface(probe);
        assertEquals(1, Adjust.trackedEvents.stream().filter(e -> e.getEventToken().equals("probe01")).count());
    }

    /**
     * Returns the callback parameters of the first tracked Adjust event with this token; get
     * throws if none was tracked.
     */
    private static Map<String, String> event(String token) {
        AdjustEvent event = Adjust.trackedEvents.stream().filter(e -> e.getEventToken().equals(token)).findFirst().get();
        return event.getCallbackParameters();
    }
}
