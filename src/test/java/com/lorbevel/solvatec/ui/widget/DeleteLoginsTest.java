package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;

public class DeleteLoginsTest extends LoginFlow {

    private DeleteListView deleteList() {
        game.GoAccountBind();
        ((UserCenterView) page()).deleteButton.performClick();
        return page();
    }

    @Test
    public void aVisitorLoginIsDeletedThroughDeleteOneView() throws Exception {
        startGame();
        visitorLogin();
        DeleteListView list = deleteList();

        list.fbDeleteButton.performClick();
        assertEquals("没有Facebook登录记录", toast());
        list.visitorDeleteButton.performClick();
        ((DeleteOneView) page()).accountDeleteButton.performClick();

        assertEquals("删除成功", toast());
        assertTrue(page() instanceof DeleteListView);
        assertTrue(LoginStore.loadLoginList(game).isEmpty());
    }

    @Test
    public void afterABindDeletingTheVisitorLoginKeepsTheAccountLogin() throws Exception {
        startGame();
        String passport = visitorLogin();
        game.GoAccountBind();
        ((UserCenterView) page()).visitorBindButton.performClick();
        LoginAccountRegisterView bind = page();
        bind.usernameEdit.setText("bound002");
        bind.passwordEdit.setText("secret02");
        bind.emailEdit.setText("b@mail.test");
        bind.loginButton.performClick();
        assertEquals(passport, awaitLogin("account"));

        deleteList().visitorDeleteButton.performClick();
        ((DeleteOneView) page()).accountDeleteButton.performClick();

        List<LoginAccount> left = LoginStore.loadLoginList(game);
        assertEquals(1, left.size());
        assertEquals("account", left.get(0).getSdk());
    }

    @Test
    public void anAccountIsDeletedByNameAndPasswordAndTheOtherAccountStays() throws Exception {
        startGame();
        seedAccount("first001", "secret01");
        seedAccount("second01", "secret02");
        game.Login();
        accountLogin(accountPage(), "first001", "secret01");
        game.GoSwitchAccount();
        accountLogin(accountPage(), "second01", "secret02");

        deleteList().accountDeleteButton.performClick();
        DeleteTwoView byName = page();
        byName.usernameInput.setText("second01");
        byName.passwordInput.setText("secret02");
        byName.confirmButton.performClick();

        assertEquals("删除成功", toast());
        List<LoginAccount> left = LoginStore.loadLoginList(game);
        assertEquals(1, left.size());
        assertEquals("first001", left.get(0).getUsername());
    }
}
