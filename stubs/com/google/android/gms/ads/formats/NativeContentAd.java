package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads content native ad.
 */
public abstract class NativeContentAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
