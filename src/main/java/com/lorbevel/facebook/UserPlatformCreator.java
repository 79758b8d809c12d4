/*
 * Returns a new FacebookManager, typed as an SdkLifecycle, on each call.
 */
package com.lorbevel.facebook;

import sdk.callback.SdkLifecycle;

/**
 * Facebook 管理类
 */
public class UserPlatformCreator {

    public static SdkLifecycle create() {
        return new FacebookManager();
    }
}
