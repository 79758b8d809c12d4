/*
 * Receives either an install referrer result, with its click, install and server click times, or
 * an error code with a message.
 */
package sdk.tracking.core;

import sdk.core.base.callback.SdkMarker;

/**
 * Install referrer result; times are in seconds.
 */
public interface ReferrerCallback extends SdkMarker {
    void onReferrer(String url, long clickSeconds, long installSeconds, long serverClickSeconds,
                    String installVersion, boolean instant);

    void onError(int code, String msg);
}
