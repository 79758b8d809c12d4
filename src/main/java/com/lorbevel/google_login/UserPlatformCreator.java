/*
 * Factory that returns a new BaseActivity as the SdkLifecycle used for login.
 */
package com.lorbevel.google_login;

import sdk.callback.SdkLifecycle;
import game.sdk.entry.BaseActivity;

public class UserPlatformCreator {
    public static SdkLifecycle create() {
        return new BaseActivity();
    }
}
