/*
 * Checks the game's web pages: GoOpenCs and GoOpenCommunity start GMWebActivity with a url extra
 * built from the player's settings, and the page loads that url in its WebView. Inside the page,
 * links containing vedio are loaded by the page itself in landscape, other links reset the
 * orientation, and back steps through the WebView's history before finishing the activity.
 */
package com.garneno.lyen;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.lorbevel.solvatec.ui.activity.GMWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdk.config.SdkSettings;
import support.AppTestBase;

public class CustomerServiceTest extends AppTestBase {

    /**
     * Runs the game call, takes the intent it started, checks that it targets GMWebActivity with
     * the expected url, then builds that activity from the same intent and checks that its WebView
     * loaded the url.
     */
    private GMWebActivity open(String expectedUrl, Runnable unityCall, MainActivity game) {
        unityCall.run();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GMWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expectedUrl, intent.getStringExtra("url"));
        GMWebActivity web = Robolectric.buildActivity(GMWebActivity.class, intent).setup().get();
        assertEquals(expectedUrl, shadowOf(web.webView).getLastLoadedUrl());
        return web;
    }

    @Test
    public void customerServiceAndCommunityOpenWithThePlayersValues() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkSettings.getInstance().setPassport("P77"); // the logged-in passport
        String player = "gameCode=LXSEN&language=English&passport=P77";
        // Parameters are in alphabetical key order and values are encoded, so the role id R&9
        // arrives as R%269.
        GMWebActivity cs = open("http://127.0.0.1:18780/web/kesu?" + player + "&roleId=R%269&serverCode=S1&siteCode=LXSENANDROID",
                () -> game.GoOpenCs("S1", "R&9"), game);
        cs.backButton.performClick();
        assertTrue(cs.isFinishing());
        GMWebActivity shq = open("http://127.0.0.1:18780/web/shq?" + player + "&siteCode=LXSENANDROID",
                game::GoOpenCommunity, game);
        shq.onBackPressed();
        assertTrue(shq.isFinishing());
    }

    @Test
    public void videoPagesTurnLandscapeAndBackStepsBackInThePage() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.GoOpenCommunity();
        GMWebActivity web = Robolectric.buildActivity(GMWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();

        // Returning true means the client took the link over and loaded it itself.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "http://h/vedio/7"));
        assertEquals("http://h/vedio/7", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        client.shouldOverrideUrlLoading(web.webView, "http://h/news");
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, web.getRequestedOrientation());

        shadowOf(web.webView).setCanGoBack(true); // the WebView's own history
        web.onBackPressed();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        // With history available, back goes back once in the WebView and the activity stays open.
        assertFalse(web.isFinishing());
    }
}
