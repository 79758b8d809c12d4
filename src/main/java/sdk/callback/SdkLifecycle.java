/*
 * Contract for an SDK component that is initialized with a Context, runs a login that reports to
 * an SdkResultListener, and receives forwarded activity results.
 */
package sdk.callback;

import android.content.Context;
import android.content.Intent;

import sdk.core.base.callback.SdkResultListener;

public interface SdkLifecycle {
    void init(Context context);
    void login(Context context, SdkResultListener lifecycleListener);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
