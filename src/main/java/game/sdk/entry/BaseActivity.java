/*
 * Implements the SdkLifecycle callbacks; init only calls initSdk, while initSdk, login and
 * onActivityResult have empty bodies, so none of these calls has any effect.
 */
package game.sdk.entry;

import sdk.callback.SdkLifecycle;

import android.content.Context;
import android.content.Intent;

import sdk.core.base.callback.SdkResultListener;

public class BaseActivity implements SdkLifecycle {
    @Override
    public void init(Context ctx) {
        initSdk();
    }

    public final void initSdk() {
    }

    @Override
    public void login(Context ctx, SdkResultListener callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
