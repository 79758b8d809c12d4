/*
 * Tests registration from the account page's register link, which opens LoginAccountRegisterView
 * in plain (non-bind) mode. A valid form must create the account on StandInServer, log the
 * registration to Facebook and Adjust, and finish with an account login. A blank email is rejected
 * locally. A taken name is rejected by the server with 409, leaving only the seeded account and no
 * Unity message.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import standin.server.StandInServer;

public class RegisterTest extends LoginFlow {

    private LoginAccountRegisterView registerPage() {
        accountPage().findRegisterView.performClick();
        LoginAccountRegisterView page = page();
        // bindMode false shows the page was opened for a new registration, not for binding.
        assertFalse(page.bindMode);
        return page;
    }

    private static void fill(LoginAccountRegisterView page, String name, String password, String email) {
        page.usernameEdit.setText(name);
        page.passwordEdit.setText(password);
        page.emailEdit.setText(email);
        // The submit button is named loginButton; pressing it sends the registration.
        page.loginButton.performClick();
    }

    @Test
    public void registerCreatesTheAccountLogsTheRegistrationAndLogsIn() throws Exception {
        startGame();
        game.Login();
        fill(registerPage(), "newbie01", "secret01", "newbie@mail.test");

        awaitLogin("account");
        assertTrue(StandInServer.usernameTaken("newbie01"));
        assertTrue(AppEventsLogger.loggedEvents.stream().anyMatch(e -> e.name.equals("fb_mobile_complete_registration")));
        assertTrue(Adjust.trackedEvents.stream().anyMatch(e -> e.getEventToken().equals("reg001")));
    }

    @Test
    public void anEmptyEmailOrATakenNameStopsTheRegistration() throws Exception {
        startGame();
        seedAccount("taken001", "secret01");
        game.Login();
        LoginAccountRegisterView page = registerPage();

        // An email of one space counts as missing, so the check ignores surrounding whitespace.
        fill(page, "newbie02", "secret02", " ");
        assertEquals("请输入邮箱", toast());
        waitBeforePressingAgain(page.loginButton);
        fill(page, "taken001", "secret02", "t@mail.test");
        assertEquals("code:409,msg:用户名已被使用", awaitToast("code:"));

        // Only the seeded account exists, and no login reached Unity.
        assertEquals(1, StandInServer.accountCount());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
