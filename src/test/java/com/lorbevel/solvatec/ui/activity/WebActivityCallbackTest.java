/*
 * Covers how the outcome of the pay page reaches the game. The outcome can come from a callback
 * message on JsBridge, from the back button, or from a callback deep link, both when WebActivity
 * is created and when it gets a new intent. A pay by another method opens a url outside the page
 * or inside it. Each result closes the page and shows the matching success, failure or cancel
 * toast. deepLink and otherPay build the intent and message these tests send.
 */
package com.lorbevel.solvatec.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garneno.lyen.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.AppTestBase;

public class WebActivityCallbackTest extends AppTestBase {

    @Test
    public void thePagesCallbackMessagesAndItsCloseReachTheGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each callback state paired with the toast it must produce.
        String[][] cases = {{"success", "支付成功"}, {"failed", "支付失败"}, {"cancel", "支付取消"}};
        for (String[] c : cases) {
            // A fresh page each time, since each callback finishes the page it came from.
            WebActivity page = PayGoogleTest.openPayPage(game);
            page.new JsBridge().uniformInterface("{\"type\":\"callback\",\"state\":\"" + c[0] + "\"}");
            assertTrue(page.isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Cleared so the cancel toast checked next can only come from the back button.
        ShadowToast.reset();
        PayGoogleTest.openPayPage(game).backButton.performClick();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallbackDeepLinkReachesTheGameAtCreateAndOnNewIntent() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Created straight from the deep link with no url extra, the page closes at once.
        WebActivity linked = Robolectric.buildActivity(WebActivity.class, deepLink("success")).setup().get();
        assertTrue(linked.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        ActivityController<WebActivity> open = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:18780/web/pay?a=1")).setup();
        // Delivered to a page that is already open, through onNewIntent.
        open.newIntent(deepLink("failed"));
        assertTrue(open.get().isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherPayOpensTheUrlOutsideOrInThePage() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebActivity page = PayGoogleTest.openPayPage(game);
        page.new JsBridge().uniformInterface(otherPay("https://wallet.example/pay?o=1", false));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://wallet.example/pay?o=1", view.getDataString());
        assertTrue(page.isFinishing());
        // Leaving for the external url shows no toast.
        assertNull(ShadowToast.getLatestToast());

        WebActivity inPage = PayGoogleTest.openPayPage(game);
        inPage.new JsBridge().uniformInterface(otherPay("https://wallet.example/h5?o=2", true));
        shadowOf(Looper.getMainLooper()).idle();
        // With isBrowser true, the url loads in the page's own WebView, and the page stays open.
        assertEquals("https://wallet.example/h5?o=2", shadowOf(inPage.webView).getLastLoadedUrl());
        assertFalse(inPage.isFinishing());
        assertNull(shadowOf(inPage).getNextStartedActivity());
    }

    @Test
    public void theWalletPageOpenedInThePageCannotEndThePay() {
        WebActivity page = PayGoogleTest.openPayPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Once the WebView has started the wallet page, callback messages are ignored and the page
        // stays open.
        PayGoogleTest.started(page, "https://wallet.example/h5?o=2");
        page.new JsBridge().uniformInterface("{\"type\":\"callback\",\"state\":\"success\"}");
        assertFalse(page.isFinishing());
    }

    static Intent deepLink(String result) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("com.solvatec.poke://pay?callback=" + result));
    }

    static String otherPay(String url, boolean isBrowser) {
        return "{\"type\":\"pay\",\"isGooglePay\":false,\"dsfzfInfo\":{\"url\":\"" + url + "\",\"isBrowser\":" + isBrowser + "}}";
    }
}
