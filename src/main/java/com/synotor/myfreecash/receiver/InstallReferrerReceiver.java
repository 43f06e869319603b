/*
 * Stores the install referrer extra in AppCache. When that value is non-empty, it also forwards
 * the same intent to the InstallReferrerReceiver from the com.fyber package, ignoring any
 * exception that receiver throws so the cached referrer still stands.
 */
package com.synotor.myfreecash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synotor.myfreecash.utils.AppCache;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppCache.instantiate(context);

        String referrerString = intent.getStringExtra("referrer");

        // Stored before the emptiness check, so a missing referrer is written as well.
        AppCache.defaultCache().setReferrer(referrerString);

        if (!TextUtils.isEmpty(referrerString)) {

            //Fyber
            com.fyber.receivers.InstallReferrerReceiver spInstallReferrerReceiver =
                new com.fyber.receivers.InstallReferrerReceiver();

            // The forwarded receiver gets the same context and intent.
            try {
                spInstallReferrerReceiver.onReceive(context, intent);
            } catch (Exception ignored) {

            }

        }

    }
}
