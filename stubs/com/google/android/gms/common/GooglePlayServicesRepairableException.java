package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services exception thrown when the Play services app needs an
 * update; declared by AdvertisingIdClient, never thrown here.
 */
public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
