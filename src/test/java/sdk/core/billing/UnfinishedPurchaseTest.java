/*
 * Tests that a Google purchase charged but never reported to the server is reported at the next
 * login, and only once. A first pay is cancelled to get a created order. A separate BillingClient
 * then charges that order, as a run that ended before reporting would. PayManager.init alone
 * leaves the order created. After switching account and logging in as a visitor, the purchase is
 * reported, the order becomes paid, the owned purchase is gone and exactly one pay-success toast
 * is shown.
 */
package sdk.core.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.garneno.lyen.MainActivity;
import com.lorbevel.solvatec.ui.activity.PayGoogleTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.cache.pay.PayManager;
import standin.server.StandInServer;
import support.AppTestBase;

public class UnfinishedPurchaseTest extends AppTestBase {

    @Test
    public void aPurchaseNeverReportedIsReportedOnceAtTheNextLogin() {
        MainActivity game = PayGoogleTest.startAndLogIn();
        PayGoogleTest.openPayPage(game).new JsBridge().uniformInterface(PayGoogleTest.GOOGLE_PAY);
        // Purchases are not approved yet, so the first billing flow is cancelled and leaves an
        // order in the created state.
        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        String orderId = BillingClient.lastBillingFlowParams.getObfuscatedAccountId();

        // Google Play charged the order in a run of the game that ended before reporting it
        Application app = RuntimeEnvironment.getApplication();
        BillingClient.setApprovePurchasesForTest(true);
        // A client outside PayManager, so the charge is never reported by the game's own pay code.
        BillingClient earlier = BillingClient.newBuilder(app).setListener((result, purchases) -> { }).build();
        earlier.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) { }
            public void onBillingServiceDisconnected() { }
        });
        // Lets the connection finish setting up before the billing flow starts.
        shadowOf(Looper.getMainLooper()).idle();
        earlier.launchBillingFlow(game, BillingFlowParams.newBuilder()
                .setSkuDetails(new SkuDetails("gem_60", BillingClient.SkuType.INAPP, "US$0.99"))
                .setObfuscatedAccountId(orderId).build());
        // The charged purchase is now owned and not yet consumed.
        assertEquals(1, BillingClient.getOwnedPurchasesForTest().size());

        PayManager.getInstance().init(app); // as LySdkApplication.onCreate does at the next start
        settle();
        // Initialising PayManager without a login does not report the purchase.
        assertEquals("created", StandInServer.orderState(orderId));

        // Clears earlier toasts, so the count below covers only what the new login causes.
        ShadowToast.reset();
        game.GoSwitchAccount();
        PayGoogleTest.visitorLogin();
        // The purchase leaves the owned list once the game has handled it.
        idleUntil(() -> BillingClient.getOwnedPurchasesForTest().isEmpty());
        assertEquals("paid", StandInServer.orderState(orderId));
        settle();
        // One toast shows the purchase was reported only once after the login.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
