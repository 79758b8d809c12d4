/*
 * Checks binding a logged-in visitor to a new account from the user center. With no Facebook
 * login, the Facebook bind only shows a toast, and the visitor bind opens the register page in
 * bind mode. Submitting it must log the game in as an account that keeps the visitor's passport,
 * and the server must then hold exactly one account.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.StandInServer;

public class BindAccountTest extends LoginFlow {

    @Test
    public void aVisitorBoundToAnAccountLogsInAsThatAccountWithTheSamePassport() throws Exception {
        startGame();
        String visitor = visitorLogin();
        game.GoAccountBind();
        UserCenterView center = page();

        center.fbBindButton.performClick();
        assertEquals("没有Facebook登录记录", toast());
        center.visitorBindButton.performClick();
        LoginAccountRegisterView bind = page();
        assertTrue(bind.bindMode);
        assertEquals("绑定账号", bind.titleView.getText().toString());
        bind.usernameEdit.setText("bound001");
        bind.passwordEdit.setText("secret01");
        bind.emailEdit.setText("bound@mail.test");
        bind.loginButton.performClick();

        assertEquals(visitor, awaitLogin("account"));
        assertTrue(StandInServer.usernameTaken("bound001"));
        assertEquals(1, StandInServer.accountCount());
    }
}
