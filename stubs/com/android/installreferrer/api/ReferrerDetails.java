/* Stand-in for the Play Install Referrer library's ReferrerDetails: no Play Store here; a plain holder of the six referrer values. */
package com.android.installreferrer.api;

public class ReferrerDetails {

    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long installBeginTimestampSeconds;
    private final boolean googlePlayInstantParam;
    private final long referrerClickTimestampServerSeconds;
    private final String installVersion;

    /**
     * Built from plain values in this stub; the library's ReferrerDetails is instead built from
     * the Bundle the Play Store referrer service sends back.
     */
    public ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds,
            long installBeginTimestampSeconds, boolean googlePlayInstantParam,
            long referrerClickTimestampServerSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.googlePlayInstantParam = googlePlayInstantParam;
        this.referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public boolean getGooglePlayInstantParam() {
        return googlePlayInstantParam;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return referrerClickTimestampServerSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }
}
