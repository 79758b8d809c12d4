/*
 * Covers the Google pay path from game.Pay through the WebActivity pay page to billing and the
 * order state on the server. startAndLogIn and visitorLogin log a visitor in through the native
 * login page. openPayPage opens the pay page for the shared ORDER, and started marks its url as
 * loaded, which the page's JsBridge needs before it acts. The tests check an approved purchase, an
 * unapproved one, an order missing a key and an order refused without a login. Other tests reuse
 * ORDER and GOOGLE_PAY.
 */
package com.lorbevel.solvatec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garneno.lyen.MainActivity;
import com.lorbevel.solvatec.ui.widget.LoginMainView;
import com.solvatec.poke.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.login.AutoLoginDialog;
import app.sdk.config.SdkConfig;
import app.ui.PageNavigator;
import sdk.config.SdkSettings;
import standin.server.StandInServer;
import support.AppTestBase;

public class PayGoogleTest extends AppTestBase {

    /**
     * The game's order JSON; payWithAKeyMissingOpensNothing renames price in it to show that an
     * order without price opens nothing.
     */
    public static final String ORDER = "{\"orderID\":\"o1\",\"itemCode\":\"gem_60\",\"roleID\":\"r7\",\"roleLevel\":\"3\","
            + "\"goodsId\":\"g60\",\"goodsDesc\":\"60 gems\",\"goodsName\":\"gems\",\"vipLevel\":\"0\","
            + "\"roleName\":\"Ann\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"price\":\"0.99\"}";
    public static final String GOOGLE_PAY = "{\"type\":\"pay\",\"isGooglePay\":true}";

    @Test
    public void googlePayFromThePayPageReachesOnPaySuccess() throws Exception {
        MainActivity game = startAndLogIn();
        // Billing approves the purchase; without this the flow ends in a cancel, as the next test
        // shows.
        BillingClient.setApprovePurchasesForTest(true);

        game.Pay(ORDER, "goods-1");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url.startsWith(SdkConfig.getInstance().payWebW));
        // The pay url carries the passport of the player who is logged in.
        assertTrue(url.contains("passport=" + SdkSettings.getInstance().getPassport()));
        JSONObject payJson = new JSONObject(started.getStringExtra("payJson"));
        // The second Pay argument travels as param inside payJson, next to fields taken from the
        // order JSON.
        assertEquals("goods-1", payJson.getString("param"));
        assertEquals("r7", payJson.getString("roleId"));
        WebActivity page = started(Robolectric.buildActivity(WebActivity.class, started).setup().get(), url);

        page.new JsBridge().uniformInterface(GOOGLE_PAY);
        assertTrue(page.isFinishing());
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("gem_60", BillingClient.lastBillingFlowParams.getSkuDetails().getSku());
        // The order id is passed to billing as the account id, and is read back here to look the
        // order up on the server.
        String orderId = BillingClient.lastBillingFlowParams.getObfuscatedAccountId();
        assertEquals("paid", StandInServer.orderState(orderId));
        // No purchase remains owned once the pay completes.
        assertTrue(BillingClient.getOwnedPurchasesForTest().isEmpty());
    }

    @Test
    public void anUnapprovedPurchaseLeavesTheOrderUnpaidAndCancels() {
        MainActivity game = startAndLogIn();
        openPayPage(game).new JsBridge().uniformInterface(GOOGLE_PAY);

        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        String orderId = BillingClient.lastBillingFlowParams.getObfuscatedAccountId();
        // The order exists on the server but was never marked paid.
        assertEquals("created", StandInServer.orderState(orderId));
    }

    @Test
    public void payWithAKeyMissingOpensNothing() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With price renamed the order lacks that key, and Pay then starts no activity.
        game.Pay(ORDER.replace("\"price\"", "\"cost\""), "goods-1");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void withoutALoginTheServerRefusesTheOrderWithAToast() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        openPayPage(game).new JsBridge().uniformInterface(GOOGLE_PAY);

        // The toast uses a custom layout, so its text is read from the tv_toast view rather than
        // from the toast's own text.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("code:401,msg:登录凭证无效", text.getText().toString());
        // The refused order is never created, and billing is never started.
        assertEquals(0, StandInServer.orderCount());
        assertNull(BillingClient.lastBillingFlowParams);
    }

    /** Starts the game and logs in as a visitor through the login page, as a player would. */
    public static MainActivity startAndLogIn() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.Login();
        visitorLogin();
        return game;
    }

    /** The visitor button of the login page on top, then the auto-login countdown. */
    public static void visitorLogin() {
        // Run posted work so the login page is on top before its visitor button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((LoginMainView) PageNavigator.getCurrentPage()).visitorButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        // Advance main-looper time four seconds so the auto-login dialog's countdown runs out and
        // the login completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    public static WebActivity openPayPage(MainActivity game) {
        game.Pay(ORDER, "goods-1");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        return started(page, page.url);
    }

    /** The WebView starts a page, as it does on a device once a url loads. */
    static WebActivity started(WebActivity page, String pageUrl) {
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, pageUrl, null);
        return page;
    }
}
