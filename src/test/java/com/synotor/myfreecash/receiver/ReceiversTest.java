/*
 * Drives the app's broadcast receivers and MyFirebaseMessagingService inside Robolectric. Their
 * effects are checked in the shadow NotificationManager, AppCache, the toast and log shadows, and
 * MainActivity's static balance view. setUp resets static state through TestBackend and rebuilds
 * AppCache before any receiver runs. Broadcasts and pushes only queue work on the main looper, so
 * every helper idles it before results are read. Notification tests clear the manager first and
 * take the first notification posted.
 */
package com.synotor.myfreecash.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.TestBackend;
import com.synotor.myfreecash.service.MyFirebaseMessagingService;
import com.synotor.myfreecash.ui.activity.BaseActivity;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J13, J14, J15 and J18: broadcast receivers and the push service. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application c;
    private NotificationManager nm;

    @Before
    public void setUp() {
        TestBackend.start();
        c = RuntimeEnvironment.getApplication();
        // Receivers read AppCache.defaultCache(), and TestBackend.start has just nulled its
        // instance, so it must be instantiated again here.
        AppCache.instantiate(c);
        nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Broadcasts the intent and returns the one notification then posted, or null. */
    private Notification fire(Intent i) {
        // Cleared first so that a notification from an earlier call can't be mistaken for this
        // broadcast's.
        nm.cancelAll();
        c.sendBroadcast(i);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver.
        idle();
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private static String extra(Notification n, String key) {
        return n.extras.getCharSequence(key).toString();
    }

    private String link(String type) {
        Notification n = fire(new Intent(c, DLNotificationAlarmReceiver.class).putExtra("type", type));
        // null means the receiver posted nothing for this type.
        return n == null ? null : shadowOf(n.contentIntent).getSavedIntent().getStringExtra(MainActivity.DEEP_LINK);
    }

    private void push(String... kv) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        // setupService runs the service's creation lifecycle; onMessageReceived is then called
        // directly with a data-only message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        idle();
    }

    @Test
    public void videoNotification() {
        // With a 60000 ms interval, a video watched just before suppresses the notification. At 0
        // the same recent watch no longer does.
        MainActivity.videoInterval = 60000;
        Intent i = new Intent(c, NotificationAlarmReceiver.class).putExtra("payout", 5).putExtra("first_time_payout", 10);
        // No video has been watched yet, so the title uses first_time_payout (10) rather than
        // payout (5).
        assertEquals("Earn 10 coins", extra(fire(i), Notification.EXTRA_TITLE));
        AppCache.defaultCache().videoWatched();
        assertNull(fire(i));
        MainActivity.videoInterval = 0;
        // With nondismiss set to false, FLAG_ONGOING_EVENT stays off, so the notification can be
        // dismissed.
        Notification n = fire(i.putExtra("nondismiss", false));
        assertEquals("Earn 5 coins", extra(n, Notification.EXTRA_TITLE));
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void deepLinkNotifications() {
        // Each one-time type stops once its AppCache flag is set: after the bonus is given, or
        // after the first share, the receiver posts nothing.
        assertEquals(MainActivity.DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS, link("referral_bonus_redeem"));
        AppCache.defaultCache().setReferralBonusGiven(true);
        assertNull(link("referral_bonus_redeem"));
        assertEquals(MainActivity.DEEP_LINK_SHARE_APP_INVITES, link("share_app_invites_first_day"));
        AppCache.defaultCache().setUserSharedFirstTime();
        assertNull(link("share_app_invites_first_day"));
        // The plain share type isn't tied to the first-share flag and still posts.
        assertEquals(MainActivity.DEEP_LINK_SHARE_APP_INVITES, link("share_app_invites"));
        assertEquals(MainActivity.DEEP_LINK_OPEN_OFFERWALL, link("open_offerwall"));
    }

    @Test
    public void installReferrer() {
        String action = "com.android.vending.INSTALL_REFERRER";
        // The referrer extra is stored in AppCache and logged once under the Fyber tag.
        c.sendBroadcast(new Intent(action).putExtra("referrer", "utm_source=ad"));
        idle();
        assertEquals("utm_source=ad", AppCache.defaultCache().getReferrer());
        assertEquals("install referrer: utm_source=ad", ShadowLog.getLogsForTag("Fyber").get(0).msg);
        // An empty referrer still overwrites the stored one, but it adds no second log line.
        c.sendBroadcast(new Intent(action).putExtra("referrer", ""));
        idle();
        assertEquals("", AppCache.defaultCache().getReferrer());
        assertEquals(1, ShadowLog.getLogsForTag("Fyber").size());
    }

    @Test
    public void balancePushInFront() {
        // another screen in front, before the main one has ever been made
        MainActivity.coinBalanceView = null;
        MainActivity.userDetails = null;
        BaseActivity.isAppInForground = true;
        // With no main screen to update, a push in front only stores the new balance in AppCache.
        push("new_balance", "5");
        assertEquals(5, AppCache.defaultCache().getCurrentBalance());

        // Now the main screen exists and its details have loaded, so coinBalanceView is set for
        // the next push to update.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> MainActivity.userDetails != null);
        // Set again after the launch so that this push takes the in-front path, whatever the
        // launch left in the flag.
        BaseActivity.isAppInForground = true;
        push("new_balance", "777");
        assertEquals(777, AppCache.defaultCache().getCurrentBalance());
        assertEquals(c.getString(R.string.congratulations_balance_update), ShadowToast.getTextOfLatestToast());
        assertEquals("777", MainActivity.coinBalanceView.getText().toString());
        // In front, the update appears as a toast and in the balance view, with no notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void balancePushBehind() {
        BaseActivity.isAppInForground = false;
        // show_balance puts the amount in the text, and is_sticky makes the notification ongoing.
        push("new_balance", "42", "show_balance", "true", "is_sticky", "true");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Balance Update", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Your balance is now 42!", extra(n, Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Without those keys, the text leaves out the amount and the notification can be
        // dismissed.
        push("new_balance", "43");
        n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your balance is now up!", extra(n, Notification.EXTRA_TEXT));
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }
}
