/*
 * Routes login, activity results and event logging to user, share and base platforms that are
 * created separately and held in static fields set by the constructor. getInstance creates the
 * bridge lazily under lock. The three logEvent variants all reach the same base-platform call and
 * differ only in the value and Bundle they pass.
 */
package sdk.platform.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.sdk.core.base.common.CommonUtil;
import sdk.core.base.callback.SdkResultListener;
import sdk.callback.ActivityResultListener;
import sdk.callback.BundleEventTracker;
import sdk.callback.SdkLifecycle;

/**
 * Holds three independent platforms built by class name through CommonUtil.createInstance. Each may be null
 * on its own, so each method checks only the one it uses.
 */
public class FacebookBridge {
    /**
     * Created by getInstance with a check, a lock on lock and a second check, so concurrent first
     * calls build one bridge.
     */
    public static FacebookBridge instance;
    public static SdkLifecycle userPlatform;
    public static BundleEventTracker basePlatform;
    public static ActivityResultListener sharePlatform;
    public static final byte[] lock = new byte[0];
    /**
     * Each new bridge replaces all three static platforms, so a second construction affects every
     * existing instance.
     */
    public FacebookBridge(){
        basePlatform = CommonUtil.createInstance("com.lorbevel.facebook.BasePlatformCreator", BundleEventTracker.class);
        userPlatform = CommonUtil.createInstance("com.lorbevel.facebook.UserPlatformCreator", SdkLifecycle.class);
        sharePlatform = CommonUtil.createInstance("com.lorbevel.facebook.SharePlatformCreator", ActivityResultListener.class);
    }
    public static FacebookBridge getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new FacebookBridge();
                }
            }
        }
        return instance;
    }
    public void init(Context context){
        if(userPlatform == null){
            return;
        }
        userPlatform.init(context);
    }

    public void login(Context context, SdkResultListener listener){
        if(userPlatform == null){
            return;
        }
        userPlatform.login(context, listener);
    }

    /**
     * Both platforms may receive the same result. Neither check returns early, so a null user
     * platform still lets the share platform handle it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(userPlatform != null){
            userPlatform.onActivityResult(requestCode, resultCode, data);
        }
        if(sharePlatform != null){
            sharePlatform.onShareActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a value of 0.0 and a null Bundle, so logEvent(ctx, "x") reaches the platform exactly
     * as logEventWithValue(ctx, "x", 0.0, null) does.
     */
    public void logEvent(Context context, String eventName) {
        if(basePlatform == null){
            return;
        }
        basePlatform.logEvent(context, eventName, 0.0, null);
    }

    public void logEventWithBundle(Context context, String eventName, Bundle params) {
        if(basePlatform == null){
            return;
        }
        basePlatform.logEvent(context, eventName, 0.0, params);
    }

    /**
     * This is the only variant that passes a caller-chosen value; the other two fix it at 0.0.
     */
    public void logEventWithValue(Context context, String eventName, double valueToSum, Bundle params) {
        if(basePlatform == null){
            return;
        }
        basePlatform.logEvent(context, eventName, valueToSum, params);
    }
}
