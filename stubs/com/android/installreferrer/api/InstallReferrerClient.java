/*
 * Stand-in for the Play Install Referrer library's InstallReferrerClient: no Play Store here, so
 * the setup answers SERVICE_UNAVAILABLE unless a test gave a referrer. The
 * setup result is posted to the main looper.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }

    private static volatile ReferrerDetails testReferrer;

    private final Context context;
    private volatile boolean connected;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
            return new InstallReferrerClient(context);
        }
    }

    /** For tests: the referrer the "Play Store" reports (null: none, setup answers SERVICE_UNAVAILABLE). */
    public static void setReferrerForTest(ReferrerDetails details) {
        testReferrer = details;
    }

    /** For tests: clears the referrer. */
    public static void resetForTest() {
        testReferrer = null;
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final ReferrerDetails details = testReferrer;
        final int code = details != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = code == InstallReferrerResponse.OK;
                listener.onInstallReferrerSetupFinished(code);
            }
        });
    }

    /** Throws RemoteException when not connected or when there is no referrer. */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        // When not connected this throws RemoteException, whereas the Install Referrer library
        // throws IllegalStateException in that case.
        if (!connected) {
            throw new RemoteException("install referrer service not connected");
        }
        ReferrerDetails details = testReferrer;
        if (details == null) {
            throw new RemoteException("no install referrer");
        }
        return details;
    }

    public void endConnection() {
        connected = false;
    }
}
