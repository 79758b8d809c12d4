/*
 * Drives the Facebook login from LoginMainView. Pressing the button must start a LoginManager
 * login request for result on the game activity. The test feeds a result back through
 * Robolectric's activity shadow. An OK result carrying an access token must end like any login, as
 * awaitLogin checks, and must log the registration to Facebook and Adjust. A cancel, or an OK
 * result with an error extra, must only toast and leave the main page up with no Unity message.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookLoginTest extends LoginFlow {

    /** Presses the Facebook button and returns the stand-in's login request started by the game. */
    private Intent pressFacebook() {
        LoginMainView main = page();
        main.facebookButton.performClick();
        // Takes and removes the next started-for-result intent, so each press must be read exactly
        // once before the next press.
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, started.requestCode);
        return started.intent;
    }

    @Test
    public void facebookResultThroughMainActivityReachesTheGame() throws Exception {
        startGame();
        game.Login();
        Intent request = pressFacebook();

        shadowOf(game).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-7"));

        // The stored first login must carry sdk "facebook" and the passport and t that Unity
        // received.
        String passport = awaitLogin("facebook");
        assertTrue(AppEventsLogger.loggedEvents.stream().anyMatch(e -> e.name.equals("fb_mobile_complete_registration")));
        assertTrue(Adjust.trackedEvents.stream().anyMatch(e -> e.getEventToken().equals("reg001")));
        assertTrue(passport.length() > 0);
    }

    @Test
    public void cancelAndErrorShowTheirToasts() {
        startGame();
        game.Login();
        shadowOf(game).receiveResult(pressFacebook(), Activity.RESULT_CANCELED, new Intent());
        assertEquals("登录取消", toast());

        // The guard on repeated presses would swallow this second press so soon after the first;
        // clearing it lets pressFacebook see a new request.
        waitBeforePressingAgain(((LoginMainView) page()).facebookButton);
        shadowOf(game).receiveResult(pressFacebook(), Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "network"));
        assertEquals("登录失败", toast());
        assertTrue(page() instanceof LoginMainView);
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
