/*
 * Posts a notification offering a rewarded video once the video interval has passed. onReceive
 * sets the shared static fields nonDismiss and payoutStr, then calls createNotification, which
 * reads them. Any other caller of createNotification gets whatever values the last onReceive left
 * behind.
 */
package com.synotor.myfreecash.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.applovin.sdk.AppLovinSdk;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    /**
     * Shared with createNotification through static fields, so onReceive must set them before the
     * call.
     */
    static boolean nonDismiss;
    static String payoutStr;

    public static void createNotification(Context context){

        AppLovinSdk.initializeSdk(context);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.appicon_notification_small_icon)
                .setWhen(0)
                .setOngoing(nonDismiss);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        notificationBuilder
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.rewarded_video))
                .setContentTitle("Earn " + payoutStr + "coins")
                .setContentText("Come watch a video to earn " + payoutStr + "coins!");

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pending = PendingIntent.getActivity(context, 4213990, resultIntent, PendingIntent.FLAG_ONE_SHOT);


        notificationBuilder.setContentIntent(pending);

        mNotificationManager.notify(4213990, notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppCache.instantiate(context);
        // When the extra is missing, the default is true, which makes the notification ongoing.
        nonDismiss = intent.getBooleanExtra("nondismiss", true);
        // A result of zero or less means the next video is due. Otherwise nothing happens.
        long left = AppCache.defaultCache().timeToNextVideo(MainActivity.videoInterval);
        if (left <= 0) {
            int payout;
            //! Get payout amount.
            if ( AppCache.defaultCache().getLastTimeVideo() == 0 ) {
                payout = intent.getIntExtra("first_time_payout",0);
            }
            else {
                payout = intent.getIntExtra("payout", 0);
            }


            // A missing payout extra also lands here, because both reads default to 0.
            if (payout == 0) {
                payoutStr = "";
            }
            else {
                payoutStr = payout + " ";
            }

            //! Show the notification.
            createNotification(context);
        }

    }




}
