/*
 * Forwards sign-in setup and activity results to a user platform, which is created by class name
 * through CommonUtil.createInstance and kept in a static field. getInstance builds the bridge once
 * under lock. Both methods return silently when creation produced null.
 */
package sdk.platform.bridge;

import android.content.Context;
import android.content.Intent;

import app.sdk.core.base.common.CommonUtil;
import sdk.callback.SdkLifecycle;

public class LoginBridge {
    public static LoginBridge instance;
    public static SdkLifecycle platform;
    public static final byte[] lock = new byte[0];
    public LoginBridge(){
        platform = CommonUtil.createInstance("com.lorbevel.google_login.UserPlatformCreator", SdkLifecycle.class);
    }
    public static LoginBridge getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new LoginBridge();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        if(platform == null){
            return;
        }
        platform.init(context);
    }

    /**
     * Forwards every requestCode unfiltered; this bridge does no matching of request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(platform == null){
            return;
        }
        platform.onActivityResult(requestCode, resultCode, data);
    }
}
