package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
    public void anAccountIsDeletedByNameAndPasswordThroughDeleteTwoView() throws Exception {
        startGame();
        seedAccount("first001", "secret01");
        game.Login();
        accountLogin(accountPage(), "first001", "secret01");

        deleteList().accountDeleteButton.performClick();
        DeleteTwoView byName = page();
        byName.usernameInput.setText("first001");
        byName.passwordInput.setText("secret01");
        byName.confirmButton.performClick();

        assertEquals("删除成功", toast());
        assertTrue(page() instanceof DeleteListView);
        assertTrue(LoginStore.loadLoginList(game).isEmpty());
    }
}
