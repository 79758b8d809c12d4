/*
 * Tests the game's account entry points once a visitor is logged in. GoSwitchAccount must reopen
 * SdkBridge's login dialog, where a different account can log in, and each login sends its own
 * Unity message. GoAccountBind must open UserCenterView with only the close icon shown, and
 * pressing it closes the dialog.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import game.sdk.pay.SdkBridge;

public class SwitchAccountTest extends LoginFlow {

    @Test
    public void switchAccountOpensTheMainPageAndLogsInAnother() throws Exception {
        startGame();
        seedAccount("other001", "secret01");
        String visitor = visitorLogin();

        game.GoSwitchAccount();
        assertTrue(SdkBridge.getInstance().loginDialog.isShowing());
        String other = accountLogin(accountPage(), "other001", "secret01");

        assertNotEquals(visitor, other);
        // One LoginCallback for the visitor and one for the account, in that order.
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void accountManagerOpensTheUserCenterAndItsCloseEndsIt() throws Exception {
        startGame();
        visitorLogin();
        game.GoAccountBind();
        UserCenterView center = page();
        assertTrue(SdkBridge.getInstance().loginDialog.isShowing());
        // Opened from the game, the user center is the first page, so back is hidden and close is
        // shown.
        assertEquals(View.VISIBLE, center.clearIcon.getVisibility());
        assertEquals(View.GONE, center.backIcon.getVisibility());

        center.clearIcon.performClick();
        assertFalse(SdkBridge.getInstance().loginDialog.isShowing());
    }
}
