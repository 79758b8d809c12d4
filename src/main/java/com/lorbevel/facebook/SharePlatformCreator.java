/*
 * Returns a new FacebookManager, typed as an ActivityResultListener, on each call.
 */
package com.lorbevel.facebook;

import sdk.callback.ActivityResultListener;

public class SharePlatformCreator {
    public static ActivityResultListener create(){
        return new FacebookManager();
    }
}
