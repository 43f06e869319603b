/*
 * Reacts to a package-added broadcast. When the installed package is one of the cached rate-offer
 * apps, it sends a "rate_app" credit request for the user and ignores the response through
 * NoOpCallback.
 */
package com.synotor.myfreecash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synotor.myfreecash.models.SimpleStatus;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.NoOpCallback;
import com.synotor.myfreecash.utils.AppCache;

public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppCache.instantiate(context);

        // For a data URI such as package:com.example.app, the scheme-specific part is
        // com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();

        if (AppCache.defaultCache().isAppInRateOfferApps(packageName)){

            final String userGuid = AppCache.defaultCache().getUserGuid();
            // updateCredit targets an absolute URL, so the request goes to that host unless the
            // backend override is set.
            APIManager.sharedInstance()
                    .service()
                    .updateCredit(userGuid, "rate_app", packageName)
                    .enqueue(new NoOpCallback<SimpleStatus>());
        }
    }
}
