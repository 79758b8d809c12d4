package com.lorbevel.hwsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garneno.lyen.MainActivity;

import com.lorbevel.solvatec.ui.activity.PayGoogleTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import game.sdk.pay.PayChangeTest;
import game.sdk.pay.SdkBridge;
import standin.server.StandInServer;
import support.AppTestBase;

public class BroadOrderReceiverTest extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void afterLogin() {
        PayGoogleTest.dropStalePages();
    }

    @Test
    public void theWalletsOrderBroadcastReachesTheGameAndMarksTheOrderPaid() {
        String orderId = PayChangeTest.payThroughTheInstalledWallet().getStringExtra("cpOrderID");

        app.sendBroadcast(order(orderId).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> "paid".equals(StandInServer.orderState(orderId)));
    }

    @Test
    public void failedAndCancelledBroadcastsReachTheGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        new BroadOrderReceiver().onReceive(app, order("o-9").putExtra("state", 1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        new BroadOrderReceiver().onReceive(app, order("o-9").putExtra("state", 2));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBroadcastWhileTheGameIsNotRunningIsStillReported() {
        String orderId = PayChangeTest.payThroughTheInstalledWallet().getStringExtra("cpOrderID");
        // the game's process was ended while the wallet paid: the broadcast starts a new one, in
        // which the application has started but the game activity has not
        SdkBridge.instance = null;

        new BroadOrderReceiver().onReceive(app, order(orderId));
        idleUntil(() -> "paid".equals(StandInServer.orderState(orderId)));
    }

    static Intent order(String cpOrderId) {
        return new Intent("com.solvatec.poke.action.ORDER").putExtra("cpOrderId", cpOrderId)
                .putExtra("orderID", "W-1").putExtra("PurchaseToken", "wallet-token").putExtra("productId", "gem_60");
    }
}
