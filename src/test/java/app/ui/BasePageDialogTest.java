/*
 * Opens the login flow through MainActivity.Login() and checks a page's loading dialog:
 * showDialog() puts up a SmallDialog, the back key on the login dialog closes that loading dialog
 * and clears the page's field while leaving the page and the login dialog in place, and
 * closeDialog() does the same directly.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.garneno.lyen.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.login.SmallDialog;
import game.sdk.pay.SdkBridge;
import support.AppTestBase;

public class BasePageDialogTest extends AppTestBase {

    @Test
    public void loadingDialogShowsAndBackClosesItBeforeThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.Login();
        // Idling runs the work Login() posted, so a current page exists.
        shadowOf(Looper.getMainLooper()).idle();
        BasePage page = PageNavigator.getCurrentPage();
        Dialog login = SdkBridge.getInstance().loginDialog;

        page.showDialog();
        SmallDialog loading = page.loadingDialog;
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
        assertEquals("请稍后", loading.messageText.getText().toString());

        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(loading.isShowing());
        assertNull(page.loadingDialog);
        assertTrue(login.isShowing());
        assertSame(page, PageNavigator.getCurrentPage());

        page.showDialog();
        // Each showDialog() builds a new SmallDialog instead of reusing the closed one.
        assertNotSame(loading, page.loadingDialog);
        page.closeDialog();
        assertNull(page.loadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
