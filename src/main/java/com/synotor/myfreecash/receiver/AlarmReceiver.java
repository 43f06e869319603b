/*
 * Handles a balance-check alarm. It first looks up the advertising id on a background thread, then
 * requests the user's balance with alarm=true. When the cache reports a new balance, it posts a
 * non-dismissable notification showing the amount. The static createNotification builds the
 * balance notification under one fixed id, so each call replaces the one already shown, and it can
 * also be called directly with other options.
 */
package com.synotor.myfreecash.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import retrofit2.Call;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Copied from AppCache when the class loads, so a later change to the cached flag is not seen
     * here.
     */
    public static boolean LOG = AppCache.isLog();
    private static String TAG = AppCache.TAG;

    /**
     * Written only in the success callback, and it holds the last balance that triggered a
     * notification.
     */
    private long userBalance;
    
    /**
     * showAmount chooses the text: a balance of 150 gives "Your balance is now 150!", otherwise a
     * generic line is used. nonDismiss makes the notification ongoing, so the user cannot swipe it
     * away.
     */
    public static void createNotification(Context context, long balance, boolean showAmount, boolean nonDismiss){

        AppCache.instantiate(context);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.appicon_notification_small_icon)
                .setSound(Uri.parse("android.resource://"+context.getPackageName() + "/" + R.raw.coin_sound ))
                .setWhen(0)
                .setOngoing(nonDismiss);

        // The priority setting is applied only on API 16 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        if (showAmount) {
            notificationBuilder
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentTitle("Balance Update")
                    .setContentText("Your balance is now " + balance + "!");
        }else{
            notificationBuilder
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentTitle("Balance Update")
                    .setContentText("Your balance is now up!");
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. Combined, a tap clears any existing
        // task before MainActivity starts.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The pending-intent request code matches the notification id 4213998. FLAG_ONE_SHOT lets
        // this pending intent be sent only once.
        PendingIntent pending = PendingIntent.getActivity(context, 4213998, resultIntent, PendingIntent.FLAG_ONE_SHOT);


        notificationBuilder.setContentIntent(pending);

        // Reusing id 4213998 replaces any balance notification already showing instead of stacking
        // a new one.
        mNotificationManager.notify(4213998, notificationBuilder.build());

    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        AppCache.instantiate(context);
        AppCache.defaultCache().getUserGuid();


        // The advertising id lookup must not run on the main thread, so AsyncTask
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            // Returns an empty string when the lookup throws one of the caught exceptions, so the
            // request below still runs with an empty gaid.
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                String gaid = "";
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    gaid = adInfo.getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                return gaid;
            }

            @Override
            protected void onPostExecute(String gaid) {
                super.onPostExecute(gaid);
                Call<UserBalance> call = APIManager.sharedInstance()
                        .service()
                        .userBalance(AppCache.defaultCache().getUserGuid(),
                                AppCache.defaultCache().hasUserSharedFirstTime(),
                                gaid,
                                String.valueOf(184),
                                "2.8.0",
                                context.getPackageName(),
                                context.getResources().getString(R.string.language),
                                "3",
                                true);

                call.enqueue(new SimpleAPICallback<UserBalance>()
                {

                    @Override
                    public void onSuccess(UserBalance response) {
                        // The notification is posted only when isNewBalance accepts the value. The
                        // Long balance is cut to an int both for this check and for the stored
                        // field.
                        if (AppCache.defaultCache().isNewBalance(response.getUserBalance().intValue())){
                            userBalance = response.getUserBalance().intValue();
                            AlarmReceiver.createNotification(context, userBalance, true, true);
                        }
                    }

                });
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
