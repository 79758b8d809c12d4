/*
 * Tests the server's pay switch that sends Google pay to an external wallet app.
 * loginWithPayChange logs in, sets the switch on StandInServer and reports it through SdkBridge
 * until launchType becomes 1. With WALLET installed, a Google pay launches it with the order's
 * fields. Without it, a PopUpWindowDialog offers the in-app pay (negative button) or the download
 * link (positive button). payStatus 1 makes the negative button only close the dialog.
 */
package game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garneno.lyen.MainActivity;
import com.lorbevel.solvatec.ui.activity.PayGoogleTest;
import com.solvatec.poke.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.PopUpWindowDialog;
import sdk.config.SdkSettings;
import standin.server.StandInServer;
import support.AppTestBase;

public class PayChangeTest extends AppTestBase {

    /**
     * The wallet app's package name, given to the pay switch and installed into the package
     * manager when needed.
     */
    static final String WALLET = "com.ext.wallet";
    /**
     * The download link given to the pay switch, which the dialog's positive button opens.
     */
    static final String DOWNLOAD = "https://dl.example/wallet.apk";
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anInstalledPayAppIsLaunchedWithTheOrder() {
        Intent launch = payThroughTheInstalledWallet();
        // The launched activity is the wallet package's MainTwoActivity.
        assertEquals(WALLET + ".MainTwoActivity", launch.getComponent().getClassName());
        assertEquals(WALLET, launch.getComponent().getPackageName());
        // The order is created on StandInServer before the launch, and cpOrderID carries its id.
        assertEquals("created", StandInServer.orderState(launch.getStringExtra("cpOrderID")));
        assertEquals("gem_60", launch.getStringExtra("productId"));
        assertEquals("r7", launch.getStringExtra("roleId"));
        assertEquals("0.99", launch.getStringExtra("price"));
        assertEquals(SdkSettings.getInstance().getPassport(), launch.getStringExtra("passport"));
        // The launch is recorded on the application, where starting an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The wallet launch replaces the Google billing flow, so none was started.
        assertNull(BillingClient.lastBillingFlowParams);
    }

    @Test
    public void aMissingPayAppOffersTheInAppPayOrTheDownload() {
        MainActivity game = loginWithPayChange(0);
        // Makes Google Play approve purchases, so choosing the in-app pay ends paid.
        BillingClient.setApprovePurchasesForTest(true);
        PopUpWindowDialog dialog = payAndWaitForTheDialog(game);
        // The dialog title is the title given in the pay switch.
        assertEquals("Wallet pay", ((TextView) dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_tv_title)).getText().toString());
        dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_negativeButton).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paid", StandInServer.orderState(BillingClient.lastBillingFlowParams.getObfuscatedAccountId()));

        // The helper clears ShadowDialog first, so the wait sees this second dialog and not the
        // closed one.
        dialog = payAndWaitForTheDialog(game);
        dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_positiveButton).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(DOWNLOAD, download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payStatusOneKeepsTheInAppPayClosed() {
        MainActivity game = loginWithPayChange(1);
        BillingClient.setApprovePurchasesForTest(true);
        PopUpWindowDialog dialog = payAndWaitForTheDialog(game);
        dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_negativeButton).performClick();
        // Runs posted work, so a billing flow started by the press would be recorded before the
        // null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(BillingClient.lastBillingFlowParams);
    }

    /** Logs in, the wallet app is installed, and a Google pay on the pay page launches it. */
    public static Intent payThroughTheInstalledWallet() {
        MainActivity game = loginWithPayChange(0);
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = WALLET;
        Application app = RuntimeEnvironment.getApplication();
        // Installs the wallet package, so the pay code finds the app installed.
        shadowOf(app.getPackageManager()).installPackage(wallet);
        payWithGoogle(game);
        // The launch is posted, so the test waits until one is recorded.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in, then the server's pay switch says: pay through the wallet app. */
    static MainActivity loginWithPayChange(int payStatus) {
        MainActivity game = PayGoogleTest.startAndLogIn();
        // Sets the pay switch to the wallet package, dialog title, download link and the given
        // payStatus.
        StandInServer.setPayChange(1, WALLET, "Wallet pay", DOWNLOAD, payStatus);
        SdkSettings s = SdkSettings.getInstance();
        // Reports with the logged-in session's site code, passport, auth token and ck. The wait
        // below ends once the bridge has taken up the server's reply.
        SdkBridge.getInstance().reportPayChange("26", s.getSiteCode(), s.getPassport(), s.getAuthToken(), s.getCk());
        idleUntil(() -> SdkBridge.getInstance().launchType == 1);
        return game;
    }

    static void payWithGoogle(MainActivity game) {
        // JsBridge is an inner class, so it is created on the pay page opened for this game. The
        // call then runs as a Google pay from the page.
        PayGoogleTest.openPayPage(game).new JsBridge().uniformInterface(PayGoogleTest.GOOGLE_PAY);
    }

    static PopUpWindowDialog payAndWaitForTheDialog(MainActivity game) {
        // Forgets earlier dialogs, so the wait is satisfied only by a dialog opened by this pay.
        ShadowDialog.reset();
        payWithGoogle(game);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopUpWindowDialog);
        return (PopUpWindowDialog) ShadowDialog.getLatestDialog();
    }
}
