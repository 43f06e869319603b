/*
 * Drives the app's own network jobs against a stub backend and checks the stub's user record and
 * the notifications posted. Each test triggers one job, through the redeem screen, an alarm or
 * package receiver, the token service or the daily tracker. Positive outcomes are waited for with
 * TestBackend.await polling a condition; negative ones use settle, which waits until no call is in
 * flight, so an unchanged value means no request rather than one still on its way.
 */
package com.synotor.myfreecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.StubBackend;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.receiver.AlarmReceiver;
import com.synotor.myfreecash.receiver.NewOffersAlarmReceiver;
import com.synotor.myfreecash.receiver.PackageAddedReceiver;
import com.synotor.myfreecash.service.MyFirebaseInstanceIDService;
import com.synotor.myfreecash.ui.activity.BaseActivity;
import com.synotor.myfreecash.ui.activity.RedeemActivity;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent;
import com.synotor.myfreecash.utils.AppCache;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's own network jobs, end to end against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private StubBackend backend;
    private Application app;
    private String guid;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the backend returned by TestBackend.start and reads user state
        // through the cache's guid.
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        AppCache.instantiate(app);
        // The guid keys both the API calls and the stub's user record.
        guid = AppCache.defaultCache().getUserGuid();
    }

    private UserDetails details() throws Exception {
        // Runs synchronously with execute, using MainActivity's arguments apart from the language,
        // and returns null when the answer is not a success.
        return APIManager.sharedInstance().service().userDetails(guid, "184", "2.8.0", "en", app.getPackageName(), "3").execute().body();
    }

    private StubBackend.User user() {
        return backend.user(guid);
    }

    /** Runs the main looper until every call on the app's own OkHttp client is answered. */
    private static void settle() throws Exception {
        // The service is a dynamic proxy; its handler holds the Retrofit instance that made it,
        // read here by reflection, and from that the OkHttp client whose dispatcher counts calls
        // in flight.
        Object handler = Proxy.getInvocationHandler(APIManager.sharedInstance().service());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        // This cast holds only while the call factory is an OkHttpClient.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        // Idling first lets queued main-thread work enqueue its calls before the count is checked,
        // so a zero count does not come before a call has started.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> calls.runningCallsCount() == 0);
    }

    /**
     * All notifications posted so far, read from Robolectric's shadow of the manager.
     */
    private List<Notification> notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static String message(Activity a) {
        // Ends with the message of the last GenericDialogFramgent in the list, or null when none
        // is shown, so await can poll it.
        String m = null;
        for (android.app.Fragment f : a.getFragmentManager().getFragments())
            if (f instanceof GenericDialogFramgent) m = f.getArguments().getString("message");
        return m;
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null unless the row at that position is laid
        // out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void redeemActivitySendsRequestAndShowsOutcome() throws Exception {
        RedeemActivity activity = redeemScreen();
        long balance = user().balance;
        click(activity.findViewById(R.id.recyclerView), 2); // PayPal $5: 5000 coins, above the balance
        TestBackend.await(() -> app.getString(R.string.no_ballance_message).equals(message(activity)));

        // The same 1000 coin form is sent twice: the first shows success, the second the generic
        // error, and the balance and request list below record only one redeem.
        for (String expected : new String[] {app.getString(R.string.redeem_message_success), app.getString(R.string.something_wrong)}) {
            fillForm(activity, 1); // PayPal $1: 1000 coins
            TestBackend.await(() -> expected.equals(message(activity)));
        }
        assertEquals(balance - 1000, user().balance);
        // Only one request is recorded, so the no-balance attempt above never reached the stub,
        // and the line holds the form values as typed.
        assertEquals(List.of("type=paypal required=1000 email=a b@c.d full_name=Ann Lee full_address=1 Main St"), user().redeemRequests);

        // With more than the option needs, only the chosen option's amount is redeemed.
        user().balance = 6000;
        RedeemActivity rich = redeemScreen();
        fillForm(rich, 2);
        TestBackend.await(() -> app.getString(R.string.redeem_message_success).equals(message(rich)));
        // Worked: 6000 minus the 5000 coin option leaves 1000.
        assertEquals(1000, user().balance);
        // Index 1 is this screen's request, after the single one from the first screen.
        assertTrue(user().redeemRequests.get(1), user().redeemRequests.get(1).startsWith("type=paypal required=5000 "));
    }

    private RedeemActivity redeemScreen() throws Exception {
        Intent intent = new Intent(app, RedeemActivity.class).putExtra(BaseActivity.USER_DETAILS, details())
                .putExtra(RedeemActivity.USER_INERNAL_ID, guid);
        // setup runs the activity through create, start and resume, so its list is laid out and
        // clickable.
        return Robolectric.buildActivity(RedeemActivity.class, intent).setup().get();
    }

    private static void fillForm(RedeemActivity activity, int position) {
        click(activity.findViewById(R.id.recyclerView), position);
        // The form is the newest dialog, the one the row click just opened.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edit_text_email)).setText("a b@c.d");
        ((EditText) form.findViewById(R.id.edit_text_full_address)).setText("1 Main St");
        ((EditText) form.findViewById(R.id.edit_text_full_name)).setText("Ann Lee");
        form.findViewById(R.id.txt_redeem_continue).performClick();
    }

    @Test
    public void alarmReceiverNotifiesRisenBalance() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // so settle() sees its call
        details();
        // Caching the stub's current balance means the first broadcast sees no rise and posts
        // nothing.
        AppCache.defaultCache().setCurrentBalance(user().balance);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        settle();
        assertTrue(notes().isEmpty());

        // Example: a stub balance of 100 becomes 125, and the text must then read "Your balance is
        // now 125!".
        user().balance += 25;
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        TestBackend.await(() -> !notes().isEmpty());
        assertEquals("Balance Update", text(notes().get(0), Notification.EXTRA_TITLE));
        assertEquals("Your balance is now " + user().balance + "!", text(notes().get(0), Notification.EXTRA_TEXT));
    }

    @Test
    public void newOffersReceiverNotifiesOnUnseenAd() throws Exception {
        AppCache.defaultCache().setSeenOffer("com.example.recipes");
        app.sendBroadcast(new Intent(app, NewOffersAlarmReceiver.class));
        TestBackend.await(() -> !notes().isEmpty()); // com.example.runner is new
        assertEquals("New Apps to Share", text(notes().get(0), Notification.EXTRA_TITLE));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With runner also marked seen, the receiver is expected to post nothing.
        AppCache.defaultCache().setSeenOffer("com.example.runner");
        app.sendBroadcast(new Intent(app, NewOffersAlarmReceiver.class));
        settle();
        assertTrue(notes().isEmpty());
    }

    /** Robolectric registers manifest receivers by action only, so a package: intent is delivered as Android would. */
    private void added(String pkg) {
        new PackageAddedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void packageAddedCreditsRateOfferApp() throws Exception {
        details();
        int balance = user().balance;
        // Only rateme is on the rate-offer list that onOfferClicked fills.
        AppCache.defaultCache().addRateOfferApps("com.example.rateme");
        // a download offer's package has a payout on the stub but was not opened from the rate card
        added("com.example.puzzle");
        settle();
        // puzzle earns nothing; settle makes sure any call it made has finished before the check.
        assertEquals(balance, user().balance);

        added("com.example.rateme");
        // rateme earns 150 coins once installed.
        TestBackend.await(() -> user().balance == balance + 150);
    }

    @Test
    public void tokenRefreshSendsNewTokenOnce() throws Exception {
        // The current token is read first and compared with what the service caches and sends.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        TestBackend.await(() -> token.equals(AppCache.defaultCache().getFirebaseId()));
        assertEquals(token, user().token);

        // Resetting the stub's copy shows whether the second refresh sends anything; with the same
        // token already cached it must stay "old".
        user().token = "old";
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        settle();
        assertEquals("old", user().token);
    }

    @Test
    public void trackNewDayCreditsOncePerDay() throws Exception {
        UserDetails details = details();
        int balance = user().balance;
        // The first call of the day credits 50 coins.
        AppCache.defaultCache().trackNewDay(details.getAffId());
        TestBackend.await(() -> user().balance == balance + 50);
        // A second call on the same day sends no credit, which the check after settle confirms.
        AppCache.defaultCache().trackNewDay(details.getAffId());
        settle();
        assertEquals(balance + 50, user().balance);
    }
}
