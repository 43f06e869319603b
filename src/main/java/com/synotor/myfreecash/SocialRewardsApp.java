/*
 * Application class whose startup does only what MultiDexApplication does and adds nothing of its
 * own.
 */
package com.synotor.myfreecash;

import android.support.multidex.MultiDexApplication;

public class SocialRewardsApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
