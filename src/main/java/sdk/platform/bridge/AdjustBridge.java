/*
 * Gives the app one shared entry for starting an event-tracking platform, logging events with a
 * value and custom parameters, and registering a referrer callback. getInstance builds the bridge
 * once, and its constructor fills the static platform field that init, logEvent and attach then
 * forward to.
 */
package sdk.platform.bridge;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.sdk.core.base.common.CommonUtil;
import sdk.tracking.core.ReferrerCallback;
import sdk.callback.EventTracker;

/**
 * Thin forwarder to an EventTracker built by class name through CommonUtil.createInstance. Every call does
 * nothing while platform is null.
 */
public class AdjustBridge {
    /**
     * Volatile, so a thread that passes the unlocked null check sees a fully built instance.
     */
    public static volatile AdjustBridge instance;
    public static EventTracker platform;
    public static final byte[] lock = new byte[0];
    public AdjustBridge(){
        // The constructor is public, so each new AdjustBridge rebuilds and replaces the shared
        // static platform, not only the instance made by getInstance.
        platform = CommonUtil.createInstance("com.lorbevel.adjust.AdjustPlatformCreator", EventTracker.class);
    }
    public static AdjustBridge getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new AdjustBridge();
                }
            }
        }
        return instance;
    }
    public void init(Application application){
        if(platform == null){
            return;
        }
        platform.init(application);
    }
    public void logEvent(Context context, String event, double value, HashMap<String, String> customParams){
        if(platform == null){
            return;
        }
        platform.logEvent(context, event, value, customParams);
    }

    public void attach(Context context, ReferrerCallback listener){
        if(platform == null){
            return;
        }
        platform.setListener(context, listener);
    }
}
