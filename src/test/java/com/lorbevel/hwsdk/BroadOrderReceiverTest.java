/*
 * Checks that the order broadcast from a payment wallet reaches the game through
 * BroadOrderReceiver. The first test pays an order through the installed wallet and sends the
 * broadcast through the application. It expects exactly one success toast and the order marked
 * paid on StandInServer. The second test calls onReceive directly with state 1 and then 2, and
 * expects the failure and then the cancel toast. order builds the shared intent, with the game's
 * order id under cpOrderId plus fixed wallet order and product extras.
 */
package com.lorbevel.hwsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garneno.lyen.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import game.sdk.pay.PayChangeTest;
import standin.server.StandInServer;
import support.AppTestBase;

public class BroadOrderReceiverTest extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWalletsOrderBroadcastReachesTheGameOnceAndMarksTheOrderPaid() {
        String orderId = PayChangeTest.payThroughTheInstalledWallet().getStringExtra("cpOrderID");
        // Cleared so the final count holds only toasts caused by this broadcast, not those from
        // the pay flow before it.
        ShadowToast.reset();

        app.sendBroadcast(order(orderId).putExtra("state", 0)); // the wallet's broadcast has no purchase token
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> "paid".equals(StandInServer.orderState(orderId)));
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void failedAndCancelledBroadcastsReachTheGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        new BroadOrderReceiver().onReceive(app, order("o-9").putExtra("state", 1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        new BroadOrderReceiver().onReceive(app, order("o-9").putExtra("state", 2));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    static Intent order(String cpOrderId) {
        return new Intent("com.solvatec.poke.action.ORDER").putExtra("cpOrderId", cpOrderId)
                .putExtra("orderID", "W-1").putExtra("productId", "gem_60");
    }
}
