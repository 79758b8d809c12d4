/* Stand-in for Google Play services' GooglePlayServicesNotAvailableException: no Play services here. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    private final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
