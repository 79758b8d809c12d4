/* Stand-in for Google Play services' GooglePlayServicesNotAvailableException: no Play services here. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * Has no error code, unlike Play services' exception, which is built from one.
     */
    public GooglePlayServicesNotAvailableException() {
        super("Google Play services not available");
    }
}
