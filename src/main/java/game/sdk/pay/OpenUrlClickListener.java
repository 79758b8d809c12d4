/*
 * Dialog button handler that reaches back through its OrderParseCallback owner to the
 * OrderRequestCallback's payUrl. It opens that URI with ACTION_VIEW in whichever app handles it,
 * launched from the application context.
 */
package game.sdk.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final OrderParseCallback owner;

    public OpenUrlClickListener(OrderParseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(owner.owner.payUrl));
        // started from the application context, so it needs a task of its own
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.owner.bridge.appContext.startActivity(intent);
    }
}
