/* Stand-in for Google Play services' GooglePlayServicesRepairableException: no Play services here. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    /**
     * Carries only a message, without the real exception's status code and repair intent.
     */
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
