/*
 * Handles incoming push messages that carry a new coin balance. The foreground flag is set by
 * BaseActivity in onResume and cleared in onPause. While it is set, the balance is stored in the
 * cache and copied into MainActivity's static user details, and a toast plus a balance-label
 * refresh is posted to the main thread. Otherwise a notification is built from the message's
 * balance and its show_balance and is_sticky flags.
 */
package com.synotor.myfreecash.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.receiver.AlarmReceiver;
import com.synotor.myfreecash.ui.activity.BaseActivity;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if( AppCache.isLog() ) {
            Log.d(AppCache.TAG, "onMessageReceived: " + remoteMessage.getData().get("message") );
        }
        // new_balance is parsed before anything else changes; a missing or non-numeric value makes
        // Long.parseLong throw NumberFormatException, so no cache, view or notification is
        // touched.
        long newBalance = Long.parseLong(remoteMessage.getData().get("new_balance"));

        AppCache.instantiate(this);

        if (BaseActivity.isAppInForground) {
            AppCache.defaultCache().setCurrentBalance(newBalance);
            makeToast(this, getResources().getString(R.string.congratulations_balance_update), Toast.LENGTH_LONG);
            if (MainActivity.userDetails != null) MainActivity.userDetails.setUserBalance(newBalance);
        } else {
            // Boolean.parseBoolean yields false for a missing key or any text other than "true"
            // (case ignored), so both flags default to off.
            boolean showBalance = Boolean.parseBoolean(remoteMessage.getData().get("show_balance"));
            boolean isSticky = Boolean.parseBoolean(remoteMessage.getData().get("is_sticky"));
            AlarmReceiver.createNotification(this, newBalance, showBalance, isSticky);
        }

    }

    /**
     * Views and toasts must be touched on the main thread, so the work is posted to a Handler
     * bound to the main looper.
     */
    private void makeToast(final Context context, final String text, final int length) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Both static references are checked because they stay null until MainActivity
                // sets them.
                if (MainActivity.coinBalanceView != null && MainActivity.userDetails != null)
                    MainActivity.coinBalanceView.setText("" + MainActivity.userDetails.getUserBalance());
                Toast.makeText(context, text, length).show();
            }
        });
    }
}
