package sdk.callback;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import sdk.core.base.callback.SdkTag;
import sdk.pay.PayResult;

public interface ShareManager {
    void share(Activity activity);
    void shareWithParams(Activity activity, HashMap<String, String> params);
    /**
     * shareToTarget is overloaded, so a bare null argument needs a cast to compile.
     */
    void shareToTarget(Context context, PayResult result);
    void shareToTarget(Context context, SdkTag tag);
    void dismiss(Activity activity);
}
