/*
 * Exercises the account login page, LoginAccountView, through LoginFlow helpers that start the
 * game, seed accounts and wait for toasts and logins. The tests cover a successful login that is
 * saved and offered again after a switch of account. They also cover each field check, a wrong
 * password and a mobile auth reply that lacks the login. The last test toggles password visibility
 * and the agreement tick.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.solvatec.poke.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.cache.AccountApi;
import app.cache.listener.ResultCallback;
import app.login.storage.LoginStore;
import app.sdk.config.SdkConfig;

public class AccountLoginTest extends LoginFlow {

    @Test
    public void accountLoginReachesTheGameAndIsPreFilledNextTime() throws Exception {
        startGame();
        seedAccount("player01", "secret01");
        game.Login();
        // accountLogin returns the passport the game received; the second login below must deliver
        // the same one.
        String passport = accountLogin(accountPage(), "player01", "secret01");
        assertEquals("player01", LoginStore.loadLoginList(game).get(0).getUsername());

        game.GoSwitchAccount();
        LoginAccountView again = accountPage();
        // Cleared so the fields can only be filled by picking the saved entry.
        again.usernameEdit.setText("");
        // Picking the first saved login fills in both the username and the password.
        again.onItemClick(null, null, 0, 0);
        assertEquals("player01", again.usernameEdit.getText().toString());
        assertEquals("secret01", again.passwordEdit.getText().toString());
        again.loginButton.performClick();
        assertEquals(passport, awaitLogin("account"));
    }

    @Test
    public void fieldChecksShowTheirToastsAndAWrongPasswordShowsTheServerAnswer() {
        startGame();
        seedAccount("player02", "secret02");
        game.Login();
        LoginAccountView page = accountPage();
        // Each row holds a username, a password and the expected toast. A blank username counts as
        // empty, and "abc12" (5 characters) and the 19-character password fall outside the 6 to 18
        // range.
        String[][] cases = {
                {"   ", "secret02", "请输入账号"},
                {"abc12", "secret02", "账号需为6-18位"},
                {"player02", "", "请输入密码"},
                {"player02", "sexolg35eobfzt87wap", "密码需为6-18位"},
        };
        for (String[] c : cases) {
            page.usernameEdit.setText(c[0]);
            page.passwordEdit.setText(c[1]);
            page.loginButton.performClick();
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }

        page.passwordEdit.setText("wrong-pass");
        page.loginButton.performClick();
        // A rejected login shows the server's code and message, sends nothing to Unity and saves
        // no login.
        assertEquals("code:401,msg:用户名或密码错误", awaitToast("code:"));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(LoginStore.loadLoginList(game).isEmpty());
    }

    @Test
    public void aMobileAuthReplyWithoutTheLoginIsOnlyAFailure() {
        startGame();
        // Point mobile auth at another server endpoint whose reply carries no login data.
        SdkConfig.getInstance().mobileAuthUrl = SdkConfig.getInstance().googlePlayChangeUrl;
        List<String> calls = new ArrayList<>();
        AccountApi.getInstance().userMobileAuth(game, "S1", "login", "", "", "account", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                calls.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                calls.add("failed");
            }
        });
        idleUntil(() -> !calls.isEmpty());
        // Let any later callback run too, so a second call would show up in the list.
        settle();
        assertEquals(List.of("failed"), calls);
        assertTrue(LoginStore.loadLoginList(game).isEmpty());
    }

    @Test
    public void passwordShowHideAndAgreementTick() {
        startGame();
        game.Login();
        LoginAccountView page = accountPage();
        assertTrue(page.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        page.pwdHideView.performClick();
        assertTrue(page.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        page.pwdHideView.performClick();
        assertTrue(page.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The agreement starts ticked, so one click unticks it.
        page.agreeView.performClick();
        assertFalse(page.agreeChecked);
        page.usernameEdit.setText("player03");
        page.passwordEdit.setText("secret03");
        page.loginButton.performClick();
        assertEquals("请先同意用户协议", toast());
        // The unticked state shows the plain drawable, and the ticked state shows its xuanzhong
        // variant.
        assertEquals(R.drawable.lsdafjdsjs_ksksks_picture_btn_zhuce_xieyi,
                shadowOf(page.agreeView.getDrawable()).getCreatedFromResId());
        page.agreeView.performClick();
        assertTrue(page.agreeChecked);
        assertEquals(R.drawable.lsdafjdsjs_ksksks_picture_btn_zhuce_xieyi_xuanzhong,
                shadowOf(page.agreeView.getDrawable()).getCreatedFromResId());
    }
}
