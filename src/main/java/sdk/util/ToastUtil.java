/*
 * Shows a message in a toast built from a layout looked up by name, always on the main thread,
 * replacing any toast shown before.
 */
package sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Bound to the main looper, so showToast can be called from any thread; the work runs later,
     * after showToast has returned.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Toast currentToast = null;

    public static Toast getCurrentToast() {
        return currentToast;
    }

    public static Toast setCurrentToast(Toast toast) {
        currentToast = toast;
        return currentToast;
    }

    public static final void showToast(final Context context, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast first keeps rapid calls from queuing up behind one
                // another.
                if (getCurrentToast() != null) {
                    getCurrentToast().cancel();
                    setCurrentToast(null);
                }
                // The toast uses the application context, while the layout is inflated with the
                // given context; the layout and view IDs come from ResourceUtil by type and name.
                setCurrentToast(new Toast(context.getApplicationContext()));
                View layout = LayoutInflater.from(context).
                        inflate(ResourceUtil.getResourceId(context, "layout", "lingyou_toast"), null);

                TextView toastTxt = (TextView)layout.findViewById(ResourceUtil.getResourceId(context, "id", "tv_toast"));
                toastTxt.setText(msg);
                getCurrentToast().setDuration(Toast.LENGTH_LONG);
                // Gravity.CENTER already includes horizontal centering, so the toast sits at the
                // screen center with no offset.
                getCurrentToast().setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
                getCurrentToast().setView(layout);
                getCurrentToast().show();
            }
        });

    }
}
