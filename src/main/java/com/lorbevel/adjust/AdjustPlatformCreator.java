/*
 * Returns a new AdjustSdk instance, typed as an EventTracker, on each call.
 */
package com.lorbevel.adjust;

import lgame.tracking.adjust.AdjustSdk;
import sdk.callback.EventTracker;

/**
 * Adjust 统计平台管理类
 */
public class AdjustPlatformCreator {

    public static EventTracker create(){
        return new AdjustSdk();
    }
}
