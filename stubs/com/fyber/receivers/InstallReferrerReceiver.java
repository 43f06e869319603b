package com.fyber.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Fyber offer-wall SDK's install-referrer receiver, which can't be had here: it
 * logs the referrer it is handed instead of reporting it to the offer wall's attribution service.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Fyber", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
