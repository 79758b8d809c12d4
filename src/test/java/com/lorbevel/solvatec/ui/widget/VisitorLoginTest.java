package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.garneno.lyen.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import app.login.AutoLoginDialog;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;
import app.ui.PageNavigator;
import game.sdk.pay.SdkBridge;
import support.AppTestBase;

public class VisitorLoginTest extends AppTestBase {

    @Test
    public void visitorLoginReachesTheGameAndUnity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.Login();
        shadowOf(Looper.getMainLooper()).idle();
        LoginMainView page = (LoginMainView) PageNavigator.getCurrentPage();

        page.visitorButton.performClick();
        idleUntil(() -> !UnityPlayer.messages.isEmpty() || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        List<LoginAccount> logins = LoginStore.loadLoginList(activity);
        assertEquals(1, logins.size());
        assertEquals("visitor", logins.get(0).getSdk());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("BaseSDKInterface", message[0]);
        assertEquals("LoginCallback", message[1]);
        String passport = logins.get(0).getPassport();
        assertTrue(message[2].endsWith("}&" + passport));
        JSONObject json = new JSONObject(message[2].substring(0, message[2].lastIndexOf('&')));
        assertEquals(passport, json.getString("passport"));
        assertEquals("LXSENANDROID", json.getString("sitecode"));
        assertTrue(Adjust.trackedEvents.stream().anyMatch(e -> passport.equals(e.getCallbackParameters().get("passportLogin"))));
        assertTrue(SdkBridge.getInstance().sdkCore == null || !SdkBridge.getInstance().sdkCore.isShowing());
    }
}
