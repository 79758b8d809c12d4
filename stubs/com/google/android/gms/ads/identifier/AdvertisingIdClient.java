/* Stand-in for Google Play services' AdvertisingIdClient: no Play services here, so it throws unless a test gave an advertising id. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    private static volatile String testAdvertisingId;

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** For tests: the advertising id to report (null: Play services not available again). */
    public static void setAdvertisingIdForTest(String id) {
        testAdvertisingId = id;
    }

    /**
     * The context and calling thread are ignored here; Play services' own client throws
     * IllegalStateException when called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String id = testAdvertisingId;
        if (id == null) {
            throw new GooglePlayServicesNotAvailableException();
        }
        return new Info(id);
    }
}
