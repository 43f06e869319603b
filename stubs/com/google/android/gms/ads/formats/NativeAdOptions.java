package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads native-ad options: carries no options.
 */
public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
