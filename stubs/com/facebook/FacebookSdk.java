/* Stand-in for the Facebook SDK's FacebookSdk: no Facebook here; it only remembers the app context. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /**
     * Gives null before sdkInitialize in this stub, unlike the SDK, which throws
     * FacebookSdkNotInitializedException.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** For tests: forgets the context. */
    public static synchronized void resetForTest() {
        applicationContext = null;
    }
}
