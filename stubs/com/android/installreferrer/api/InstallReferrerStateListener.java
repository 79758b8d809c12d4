/* Stand-in for the Play Install Referrer library's InstallReferrerStateListener: no Play Store here; the connection callbacks. */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
