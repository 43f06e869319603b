package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads app-install native ad.
 */
public abstract class NativeAppInstallAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
