package com.lorbevel.google_login;

import sdk.callback.SdkLifecycle;
import sdk.core.login.BaseActivity;

public class UserPlatformCreator {
    public static SdkLifecycle create() {
        return new BaseActivity();
    }
}
