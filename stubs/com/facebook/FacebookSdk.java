/* Stand-in for the Facebook SDK's FacebookSdk: no Facebook here; it only remembers the app context and that it was initialized. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** For tests: forgets the context and the initialized flag. */
    public static synchronized void resetForTest() {
        applicationContext = null;
        initialized = false;
    }
}
