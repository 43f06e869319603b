/*
 * Checks the user's ad list on an alarm and posts a "new apps" notification when the list holds a
 * package not yet in the cached seen-offers set. onReceive takes the seen set and guid from
 * AppCache, requests user details, and calls createNotification once for every unseen ad. Every
 * call posts under the same notification id, so repeated calls replace one another.
 */
package com.synotor.myfreecash.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.applovin.sdk.AppLovinSdk;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.UserAd;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

import java.util.Set;

public class NewOffersAlarmReceiver extends BroadcastReceiver {
    /**
     * Initializes the AppLovin SDK on each call before it builds the notification.
     */
    public void createNotification(Context context){

        // Applovin
        AppLovinSdk.initializeSdk(context);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.appicon_notification_small_icon)
                .setSound(Uri.parse("android.resource://"+context.getPackageName() + "/" + R.raw.coin_sound ))
                .setWhen(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        notificationBuilder
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                .setContentTitle("New Apps to Share")
                .setContentText("Come make more money with new apps!");

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The same number serves as request code and notification id, so later calls overwrite the
        // notification already showing.
        PendingIntent pending = PendingIntent.getActivity(context, 4213991, resultIntent, PendingIntent.FLAG_ONE_SHOT);


        notificationBuilder.setContentIntent(pending);

        mNotificationManager.notify(4213991, notificationBuilder.build());
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppCache.instantiate(context);

        // Read before the request is sent. Offers marked seen while the request is in flight are
        // not reflected in this check.
        final Set<String> seenOffers = AppCache.defaultCache().getSeenOffer();
        final String userGuid = AppCache.defaultCache().getUserGuid();

        APIManager.sharedInstance().service()
                .userDetails(
                        userGuid,
                        String.valueOf(184),
                        "2.8.0",
                        context.getResources().getString(R.string.language),
                        context.getPackageName(),
                        "3")
                .enqueue(new SimpleAPICallback<UserDetails>() {

                    @Override
                    public void onSuccess(UserDetails response) {
                        // Example: seen = {a}, ads = [a, b, c] gives two createNotification calls,
                        // which leave one visible notification.
                        for (UserAd ad : response.getAds()) {
                            String packageName = ad.getPackageName();
                            if (!seenOffers.contains(packageName)) {
                                createNotification(context);
                            }
                        }

                    }
                });

    }
}
