/*
 * Posts one of three reminder notifications, chosen by the "type" string extra of the alarm
 * intent. Each tap opens MainActivity with a deep-link extra. Before posting, every branch cancels
 * all three reminder ids, so at most one of these reminders shows at a time. A missing or unknown
 * type posts nothing, and the referral and first-day share reminders can also be skipped based on
 * cached user state.
 */
package com.synotor.myfreecash.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

public class DLNotificationAlarmReceiver extends BroadcastReceiver {
    public static boolean LOG = AppCache.isLog();
    /**
     * These strings are the accepted values of the "type" extra that createNotification compares
     * against.
     */
    public static String DLNOTIFICATION_REFERRAL_BONUS_REDEEM = "referral_bonus_redeem";
    public static String DLNOTIFICATION_SHARE_APP_INVITES = "share_app_invites";
    public static String DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY = "share_app_invites_first_day";
    public static String DLNOTIFICATION_OPEN_OFFERWALL = "open_offerwall";
    private static String TAG = AppCache.TAG;

    @Override
    public void onReceive(final Context context, Intent intent) {

        AppCache.instantiate(context);

        String type = intent.getStringExtra("type");

        createNotification(context, type);

    }

    /**
     * Cancels the ids used by the referral, share and offer-wall reminders, in that order.
     */
    private void destroyNotifications(Context context){

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(4213982);
        mNotificationManager.cancel(4213972);
        mNotificationManager.cancel(4213962);
    }

    private void createNotification(Context context, String type){

        AppCache.instantiate(context);

        // Calling equals on the constant keeps a null type safe, because the comparison simply
        // returns false.
        if (DLNOTIFICATION_REFERRAL_BONUS_REDEEM.equals(type)){
            // When isShowReferralBonus() is false, nothing is posted, and the return below still
            // ends the method.
            if (AppCache.defaultCache().isShowReferralBonus()){
                destroyNotifications(context);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.appicon_notification_small_icon)
                        .setWhen(0)
                        .setOngoing(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                }

                notificationBuilder
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.five_usd))
                        .setContentTitle("Don’t have a referral code?")
                        .setContentText("Click to find referral codes from other users!");

                Intent resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The deep-link extra tells MainActivity which screen to open.
                resultIntent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS);

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Each reminder uses its notification id as its pending-intent request code, so
                // the three branches never share a PendingIntent.
                PendingIntent pending = PendingIntent.getActivity(context, 4213982, resultIntent, PendingIntent.FLAG_ONE_SHOT);


                notificationBuilder.setContentIntent(pending);

                mNotificationManager.notify(4213982, notificationBuilder.build());
            }
            return;
        }

        if (DLNOTIFICATION_SHARE_APP_INVITES.equals(type) || DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY.equals(type)){

            // check if it requires first day
            if (DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY.equals(type) && AppCache.defaultCache().hasUserSharedFirstTime()) return;

            destroyNotifications(context);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            String text = "Share more app recommendations to earn cash fast!";
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_share_invites);

            // BigTextStyle shows the full sentence when the notification is expanded.
            notificationBuilder.setLargeIcon(icon)
                    .setContentTitle("Hey! Want some more free money?")
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            resultIntent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_SHARE_APP_INVITES);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent pending = PendingIntent.getActivity(context, 4213972, resultIntent, PendingIntent.FLAG_ONE_SHOT);


            notificationBuilder.setContentIntent(pending);

            mNotificationManager.notify(4213972, notificationBuilder.build());

            return;
        }

        if (DLNOTIFICATION_OPEN_OFFERWALL.equals(type)){
            destroyNotifications(context);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            String text = "Check out our offer wall and complete simple tasks for real money!";

            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.offer_wall_icon))
                    .setContentTitle("Need quick cash?")
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

            // Unlike the other two branches, this intent sets no task flags before it is wrapped.
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_OPEN_OFFERWALL);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent pending = PendingIntent.getActivity(context, 4213962, resultIntent, PendingIntent.FLAG_ONE_SHOT);


            notificationBuilder.setContentIntent(pending);

            mNotificationManager.notify(4213962, notificationBuilder.build());

        }
    }
}
