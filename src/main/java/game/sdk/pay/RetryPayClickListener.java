/*
 * Dialog button handler that retries payment in-app with the order map built by
 * OrderParseCallback, unless the originating OrderRequestCallback has payStatus 1. It dismisses
 * the dialog in either case.
 */
package game.sdk.pay;

import android.content.DialogInterface;

import java.util.HashMap;

import app.cache.pay.PayManager;

public class RetryPayClickListener implements DialogInterface.OnClickListener {
    public final OrderParseCallback owner;
    public final HashMap params;

    public RetryPayClickListener(OrderParseCallback owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.owner.payStatus != 1) {
            PayManager.getInstance().pay(
                    this.owner.owner.bridge.activity,
                    this.params);
        }
        dialog.dismiss();
    }
}
