/* Stand-in for the Facebook SDK's FacebookCallback: no Facebook here; the result interface for login and share. */
package com.facebook;

public interface FacebookCallback<R> {

    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
