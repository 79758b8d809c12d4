/*
 * A payment outcome callback: a full PayResult, a plain success, a failure Bundle, a cancel, or a
 * coded failure.
 */
package sdk.core.base.callback;

import android.os.Bundle;

import sdk.pay.PayResult;

/**
 * SDK 内部支付结果回调
 */
public interface SdkTag {
    void onSuccess(PayResult result);

    void onPaySuccess();

    void onPayFailed(Bundle msg);

    void onPayCancel();

    void onFailed(int code, String msg);
}
