package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services exception: thrown when the Play services app is missing,
 * as it is on this machine.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
