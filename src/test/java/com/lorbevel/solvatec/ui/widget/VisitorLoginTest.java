/*
 * Tests the visitor login from LoginMainView. A first visit must store one login, send one Unity
 * message and log one registration. A second visit on the same device must give the same passport,
 * keep one stored login with loginFrequency 2, and still send reg001 only once. Skipping the
 * countdown must cancel the login, reopen the login dialog on the main page and send nothing to
 * Unity.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.login.AutoLoginDialog;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;
import game.sdk.pay.SdkBridge;

public class VisitorLoginTest extends LoginFlow {

    @Test
    public void visitorLoginReachesTheGameAndUnity() throws Exception {
        startGame();
        String passport = visitorLogin();

        assertEquals(1, LoginStore.loadLoginList(game).size());
        // Element 0 of a Unity message is the receiving object's name.
        assertEquals("BaseSDKInterface", UnityPlayer.messages.get(0)[0]);
        assertEquals(1, AppEventsLogger.loggedEvents.stream().filter(e -> e.name.equals("fb_mobile_complete_registration")).count());
        // The login dialog may never have been kept on SdkBridge, or it may be dismissed; either
        // passes.
        assertTrue(SdkBridge.getInstance().loginDialog == null || !SdkBridge.getInstance().loginDialog.isShowing());
        assertTrue(passport.length() > 0);
    }

    @Test
    public void visitorAgainOnTheSameDeviceKeepsOneLoginAndRegistersOnce() throws Exception {
        startGame();
        String first = visitorLogin();
        game.GoSwitchAccount();
        LoginMainView main = page();
        main.visitorButton.performClick();

        // The same device gives back the same passport, and the stored entry is counted again
        // instead of added.
        assertEquals(first, awaitLogin("visitor"));
        List<LoginAccount> logins = LoginStore.loadLoginList(game);
        assertEquals(1, logins.size());
        assertEquals(2, logins.get(0).getLoginFrequency());
        assertEquals(1, Adjust.trackedEvents.stream().filter(e -> e.getEventToken().equals("reg001")).count());
    }

    @Test
    public void skipOpensTheLoginDialogAgain() {
        startGame();
        game.Login();
        LoginMainView main = page();
        main.visitorButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        AutoLoginDialog countdown = (AutoLoginDialog) ShadowDialog.getLatestDialog();

        countdown.skipButton.performClick();
        // Lets five seconds pass, so any countdown still running would have finished and sent its
        // Unity message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(!countdown.isShowing());
        assertTrue(SdkBridge.getInstance().loginDialog.isShowing());
        assertTrue(page() instanceof LoginMainView);
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
