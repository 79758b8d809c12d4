/*
 * Walks the login pages through PageNavigator: navigating to the page already on top leaves the
 * stack alone, the account button pushes LoginAccountView above LoginMainView, and the back key
 * first closes the loading dialog, then pops one page, then returns false at the root. Navigating
 * to a class already lower in the stack returns to that same instance.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.lorbevel.solvatec.ui.widget.LoginAccountView;
import com.lorbevel.solvatec.ui.widget.LoginFlow;
import com.lorbevel.solvatec.ui.widget.LoginMainView;

import org.junit.Test;

import app.login.LoginDialog;
import game.sdk.pay.SdkBridge;

public class PageNavigatorTest extends LoginFlow {

    @Test
    public void pagesStackAndBackClosesTheLoadingDialogThenReturnsToThePreviousPage() {
        startGame();
        game.Login();
        PageNavigator navigator = PageNavigator.getInstance();
        LoginMainView main = page();
        navigator.navigateTo(LoginMainView.class);
        assertSame(main, page());
        assertEquals(1, navigator.getStackSize());

        main.accountButton.performClick();
        LoginAccountView account = page();
        assertEquals(2, navigator.getStackSize());
        assertEquals(View.VISIBLE, account.backView.getVisibility());
        assertSame(account, navigator.container.getChildAt(navigator.container.getChildCount() - 1));

        account.showDialog();
        LoginDialog dialog = SdkBridge.getInstance().loginDialog;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back with a loading dialog open only closes the dialog; the page stays.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(account.loadingDialog);
        assertSame(account, page());

        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertSame(main, page());
        assertEquals(1, navigator.getStackSize());
        assertNull(account.getParent());
        // At the root page back is not consumed, so the key passes on.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertSame(main, page());

        main.accountButton.performClick();
        // Here main is below the account page, and the existing main comes back to the top of the
        // container.
        navigator.navigateTo(LoginMainView.class);
        assertSame(main, page());
        assertSame(main, navigator.container.getChildAt(navigator.container.getChildCount() - 1));
    }
}
