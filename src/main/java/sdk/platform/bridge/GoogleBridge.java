/*
 * Exposes payment operations through one lazily created bridge: setup with an SdkTag listener,
 * starting a purchase from a parameter map, checking and reporting orders, and release when an
 * activity is destroyed. The constructor stores the payment platform in a static field. Each
 * method forwards to that platform, or returns silently when it is null.
 */
package sdk.platform.bridge;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import app.sdk.core.base.common.CommonUtil;
import sdk.pay.PayResult;
import sdk.core.base.callback.SdkTag;
import sdk.callback.ShareManager;

/**
 * Forwards to a ShareManager built by class name through CommonUtil.createInstance. Method names here differ
 * from the ShareManager calls they reach (startPayWithExtras goes to pay), so check both sides
 * when renaming.
 */
public class GoogleBridge {
    public static GoogleBridge instance;
    public static ShareManager platform;
    public static final byte[] lock = new byte[0];
    /**
     * Each construction overwrites the static platform that every instance shares.
     */
    public GoogleBridge(){
        platform = CommonUtil.createInstance("com.lorbevel.google_pay.PayPlatformCreator", ShareManager.class);
    }
    public static GoogleBridge getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new GoogleBridge();
                }
            }
        }
        return instance;
    }

    public void checkOrders(Activity activity){
        if(platform == null){
            return;
        }
        platform.checkOrders(activity);
    }
    public void startPayWithExtras(Activity activity, HashMap<String, String> params){
        if(platform == null){
            return;
        }
        platform.pay(activity, params);
    }

    public void init(Context context, SdkTag listener){
        if(platform == null){
            return;
        }
        platform.init(context, listener);
    }

    /**
     * Forwards to release, which ties platform cleanup to the caller's activity-destroy callback.
     */
    public void onActivityDestroy(Activity activity){
        if(platform == null){
            return;
        }
        platform.release(activity);
    }

    /**
     * The PayResult is handed on as it is; this bridge reads none of its fields.
     */
    public void reportOrder(Context context, PayResult result){
        if(platform == null){
            return;
        }
        platform.reportOrder(context, result);
    }
}
