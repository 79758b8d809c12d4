/*
 * Tests the password pages. The first test logs in with a seeded account and skips the countdown,
 * which keeps the dialog open. It then changes the password on LoginChangePassWord, where a
 * mismatched confirmation is rejected locally. Next it shows the old password now fails with the
 * server's 401 and the new one logs in. The second test runs LoginResetPassWord's field checks
 * from a table, then a successful reset, then the send button of LoginResetPassWordTwo.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.ui.PageNavigator;

public class PasswordTest extends LoginFlow {

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        startGame();
        seedAccount("player07", "oldpass1");
        game.Login();
        LoginAccountView account = accountPage();
        account.usernameEdit.setText("player07");
        account.passwordEdit.setText("oldpass1");
        account.loginButton.performClick();
        // No Unity login is made here; the dialog stays open, so the account page can be opened
        // again below.
        skipCountdown();

        account = accountPage();
        account.changePasswordView.performClick();
        LoginChangePassWord change = page();
        change.usernameEdit.setText("player07");
        change.passwordEdit.setText("oldpass1");
        change.passwordXinEdit.setText("newpass1");
        change.passwordXinTwoEdit.setText("newpass2");
        change.submitButton.performClick();
        // The mismatch is caught before any request, so the toast is read at once without waiting.
        assertEquals("请再次输入6-18位新密码，两次需一致", toast());
        change.passwordXinTwoEdit.setText("newpass1");
        change.submitButton.performClick();
        // Success comes from an asynchronous reply, so awaitToast waits for a toast with this
        // prefix.
        assertEquals("密码修改成功", awaitToast("密码修改"));
        // After success the navigator returns to the same LoginAccountView instance, so its fields
        // are reused below.
        assertSame(account, page());

        account.passwordEdit.setText("oldpass1");
        account.loginButton.performClick();
        // Server errors are toasted as "code:<code>,msg:<message>"; here the old password is
        // refused with 401.
        assertEquals("code:401,msg:用户名或密码错误", awaitToast("code:"));
        accountLogin(account, "player07", "newpass1");
    }

    @Test
    public void resetPageChecksItsFieldsThenResetsAndTheSecondPageSends() {
        startGame();
        seedAccount("player08", "oldpass1");
        game.Login();
        ((LoginMainView) page()).visitorButton.performClick();
        skipCountdown();
        accountPage().resetPasswordView.performClick();
        LoginResetPassWord reset = page();
        // Each row holds name, old password, new password, confirmation and expected toast, with
        // one bad field per row. The rows cover an empty old password, a 4-character new password
        // (under the 6–18 range) and a mismatched confirmation. Each toast is read at once, so
        // these checks run before any request.
        String[][] cases = {
                {"player08", "", "newpass1", "newpass1", "请输入原密码"},
                {"player08", "oldpass1", "new1", "new1", "新密码需为6-18位"},
                {"player08", "oldpass1", "newpass1", "newpass2", "请再次输入6-18位新密码，两次需一致"},
        };
        for (String[] c : cases) {
            reset.usernameInput.setText(c[0]);
            reset.passwordInput.setText(c[1]);
            reset.newPasswordInput.setText(c[2]);
            reset.confirmPasswordInput.setText(c[3]);
            reset.submitButton.performClick();
            assertEquals(c[4], toast());
        }
        reset.confirmPasswordInput.setText("newpass1");
        reset.submitButton.performClick();
        assertEquals("密码修改成功", awaitToast("密码修改"));
        // Unlike the change page, a successful reset keeps the reset page on top.
        assertSame(reset, page());

        // Navigates straight to the second reset page rather than through a button.
        PageNavigator.getInstance().navigateTo(LoginResetPassWordTwo.class);
        ((LoginResetPassWordTwo) page()).sendButton.performClick();
        assertEquals("邮件发送成功", toast());
    }
}
