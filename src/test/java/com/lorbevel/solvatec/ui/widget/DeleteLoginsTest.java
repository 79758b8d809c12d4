/*
 * Tests deleting stored logins from the user center. Each test logs in first, then opens
 * DeleteListView through game.GoAccountBind and the user center's delete button. It deletes
 * through DeleteOneView (visitor) or DeleteTwoView (name and password). It then checks the toast,
 * that the list page is back on top, and what LoginStore still holds for the game.
 */
package com.lorbevel.solvatec.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;

public class DeleteLoginsTest extends LoginFlow {

    /**
     * Needs a logged-in game, since the user center is reached from GoAccountBind. page() runs the
     * main looper's posted work first, so the cast sees the page the click navigated to.
     */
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

        // Only a visitor login is stored, so the Facebook row must only toast and stay on the list
        // page.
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
        seedAccount("ally_acct01", "secret01");
        seedAccount("bert_acct02", "secret02");
        game.Login();
        accountLogin(accountPage(), "ally_acct01", "secret01");
        game.GoSwitchAccount();
        accountLogin(accountPage(), "bert_acct02", "secret02");

        deleteList().accountDeleteButton.performClick();
        DeleteTwoView byName = page();
        byName.usernameInput.setText("bert_acct02");
        // A wrong password for a stored name is rejected with a toast, and both stored logins must
        // be left in place.
        byName.passwordInput.setText("secret99");
        byName.confirmButton.performClick();
        assertEquals("没有该账号登录记录", toast());
        assertEquals(2, LoginStore.loadLoginList(game).size());
        byName.passwordInput.setText("secret02");
        // Clears the double-press guard, so the second confirm press right after the first is not
        // dropped.
        waitBeforePressingAgain(byName.confirmButton);
        byName.confirmButton.performClick();

        assertEquals("删除成功", toast());
        assertTrue(page() instanceof DeleteListView);
        List<LoginAccount> left = LoginStore.loadLoginList(game);
        assertEquals(1, left.size());
        assertEquals("ally_acct01", left.get(0).getUsername());
    }
}
