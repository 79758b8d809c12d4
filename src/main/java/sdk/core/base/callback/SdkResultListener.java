/*
 * A callback pair: onSuccess carries a result Bundle, and onFail carries a numeric code and a
 * message.
 */
package sdk.core.base.callback;

import android.os.Bundle;

public interface SdkResultListener {

    /**
     * 方法执行成功的回调
     */
    public void onSuccess(Bundle bundle);

    /**
     * 方法失败回调
     */
    public void onFail(int code, String msg);
}
