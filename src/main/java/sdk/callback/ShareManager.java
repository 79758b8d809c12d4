/*
 * Contract for a payment component: init with a Context and SdkTag, pay with an Activity and
 * string parameters, check pending orders, report a PayResult, and release per Activity.
 */
package sdk.callback;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import sdk.core.base.callback.SdkTag;
import sdk.pay.PayResult;

public interface ShareManager {
    void checkOrders(Activity activity);
    void pay(Activity activity, HashMap<String, String> params);
    void reportOrder(Context context, PayResult result);
    void init(Context context, SdkTag tag);
    void release(Activity activity);
}
