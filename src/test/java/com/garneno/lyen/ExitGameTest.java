/*
 * Checks the exit dialog that MainActivity's back press shows once the platform is initialised:
 * the exit button calls the game's doExitGame and resets the passport and the enabled flag, while
 * the close and gift buttons only dismiss it. ExitDialog exposes its buttons as static fields,
 * which the tests click directly.
 */
package com.garneno.lyen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.lorbevel.solvatec.LyGamePlatform;
import com.lorbevel.solvatec.model.callback.InitCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.cache.dialog.ExitDialog;
import sdk.config.SdkSettings;
import support.AppTestBase;

public class ExitGameTest extends AppTestBase {

    /**
     * Names of the methods called on the proxy InitCallBack, in order.
     */
    private final List<String> gameCalls = new ArrayList<>();

    /** The game with its own InitCallBack (MainActivity's would System.exit). */
    private Dialog pressBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InitCallBack game = (InitCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InitCallBack.class}, (proxy, method, args) -> {
                    gameCalls.add(method.getName());
                    return null;
                });
        // Initialising with the proxy routes the platform's callbacks into gameCalls instead of
        // MainActivity.
        LyGamePlatform.getInstance().init(activity, "LXSEN", "LXSENANDROID", game);
        SdkSettings.getInstance().setPassport("P77");
        SdkSettings.getInstance().setEnabled(true);
        // Calls made during init are dropped so only the dialog's own calls are counted.
        gameCalls.clear();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void exitResetsTheSettingsAndExitsTheGame() {
        Dialog dialog = pressBack();
        ExitDialog.exitButton.performClick();
        assertEquals(List.of("doExitGame"), gameCalls);
        assertEquals("", SdkSettings.getInstance().getPassport());
        assertFalse(SdkSettings.getInstance().isEnabled());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeAndGiftOnlyCloseTheDialog() {
        // Each button gets a fresh activity and dialog from pressBack().
        for (boolean gift : new boolean[] {false, true}) {
            Dialog dialog = pressBack();
            (gift ? ExitDialog.giftButton : ExitDialog.closeButton).performClick();
            assertFalse(dialog.isShowing());
            // After the main looper idles, the dialog's static buttons are cleared, so exitButton
            // is null.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ExitDialog.exitButton);
            assertTrue(gameCalls.isEmpty());
            assertEquals("P77", SdkSettings.getInstance().getPassport());
            assertTrue(SdkSettings.getInstance().isEnabled());
        }
    }
}
