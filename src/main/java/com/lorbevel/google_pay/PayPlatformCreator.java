/*
 * Factory that returns a new PayPlatformImpl as the ShareManager used for payments.
 */
package com.lorbevel.google_pay;

import sdk.core.billing.PayPlatformImpl;
import sdk.callback.ShareManager;

public class PayPlatformCreator {
    public static ShareManager create() {
        return new PayPlatformImpl();
    }
}
