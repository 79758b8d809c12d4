/*
 * Returns a new FacebookManager, typed as a BundleEventTracker, on each call.
 */
package com.lorbevel.facebook;

import sdk.callback.BundleEventTracker;

/**
 * Facebook 统计平台管理类
 */
public class BasePlatformCreator {

    public static BundleEventTracker create(){
        return new FacebookManager();
    }
}
