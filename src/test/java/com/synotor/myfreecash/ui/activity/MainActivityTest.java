/*
 * Launches MainActivity against the stub backend and follows what its cards, buttons, deep links
 * and alarms do. Each test waits for MainActivity.userDetails before touching the screen. It then
 * reads started activities from the shadow activity, dialogs from the fragment manager and stored
 * flags from AppCache. The backend's per-user record is checked wherever a call should change
 * server state. messages counts shown GenericDialogFramgent bodies equal to a string resource,
 * which lets the referral flow wait for its success or error dialog.
 */
package com.synotor.myfreecash.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.TestBackend;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.models.offers.KazooOffer;
import com.synotor.myfreecash.models.offers.VideoOffer;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent;
import com.synotor.myfreecash.ui.view.OfferViewHolder;
import com.synotor.myfreecash.ui.view.VideoOfferViewHolder;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    private ActivityController<MainActivity> launch(String deepLink) {
        // A null deep link still adds the extra, only with a null value.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.DEEP_LINK, deepLink)).setup();
        // setup only starts the request; the details arrive on the main looper, which await idles.
        TestBackend.await(() -> MainActivity.userDetails != null);
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Fragment> dialogs(MainActivity a, Class<?> type) {
        // Idles first so that pending fragment transactions are committed before the manager is
        // read.
        idle();
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : a.getFragmentManager().getFragments()) if (type.isInstance(f)) found.add(f);
        return found;
    }

    private static long messages(MainActivity a, int text) {
        return dialogs(a, GenericDialogFramgent.class).stream().filter(f -> a.getString(text).equals(
                ((TextView) f.getView().findViewById(R.id.body)).getText().toString())).count();
    }

    private static Intent next(MainActivity a) {
        // Each call removes the next started intent, so tests read them in the order the clicks
        // started them.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void launchShowsBalanceCardsCreditsTheDayAndSchedulesAlarms() {
        MainActivity a = launch(null).get();
        String guid = AppCache.defaultCache().getUserGuid();
        // The launch also credits the user: the stub balance moves from 1500 to 1550, while the
        // view still shows 1500 from the first answer.
        TestBackend.await(() -> backend.user(guid).balance == 1550);
        TextView balance = a.findViewById(R.id.balance_text_view);
        assertEquals("1500", balance.getText().toString());
        assertSame(balance, MainActivity.coinBalanceView);
        // Matches the 60000 interval the stub sends with the video offer.
        assertEquals(60000, MainActivity.videoInterval);

        List<Offer> offers = MainActivity.userDetails.offerList(a, true, true);
        ViewGroup list = a.findViewById(R.id.offers_list);
        // One card per offer from offerList with both flags true, in the same order; video offers
        // get a VideoOfferViewHolder.
        assertEquals(offers.size(), list.getChildCount());
        for (int i = 0; i < offers.size(); i++) {
            OfferViewHolder card = (OfferViewHolder) list.getChildAt(i);
            assertEquals(offers.get(i).getFirstLine(), card.getMainOffer().getFirstLine());
            assertEquals(offers.get(i) instanceof VideoOffer, card instanceof VideoOfferViewHolder);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        Map<String, Intent> byReceiver = new HashMap<>();
        List<String> types = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Keyed by the receiver's short class name, so a later alarm to the same receiver
            // overwrites an earlier one in the map.
            byReceiver.put(intent.getComponent().getShortClassName(), intent);
            if (intent.hasExtra("type")) types.add(intent.getStringExtra("type"));
        }
        assertTrue(byReceiver.containsKey(".receiver.AlarmReceiver"));
        assertTrue(byReceiver.containsKey(".receiver.NewOffersAlarmReceiver"));
        Intent video = byReceiver.get(".receiver.NotificationAlarmReceiver");
        // The video alarm is marked ongoing and carries payouts of 10 and 50.
        assertTrue(video.getBooleanExtra("nondismiss", false));
        assertEquals(10, video.getIntExtra("payout", 0));
        assertEquals(50, video.getIntExtra("first_time_payout", 0));
        // The three deep-link alarms are expected in exactly this scheduling order.
        assertEquals(List.of("share_app_invites_first_day", "referral_bonus_redeem", "open_offerwall"), types);
    }

    @Test
    public void cardsAndButtonsOpenTheirParts() {
        MainActivity a = launch(null).get();
        ViewGroup list = a.findViewById(R.id.offers_list);
        Map<Integer, OfferViewHolder> cards = new HashMap<>();
        // Walking backwards means that when two cards share a type, such as the two type-3 or
        // type-5 entries, the earliest card ends up in the map.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            OfferViewHolder card = (OfferViewHolder) list.getChildAt(i);
            cards.put(card.getMainOffer().offerType(), card);
        }
        // The offer-wall card opens AnnecyActivity; the Kazoo card opens SimpleWebActivity with
        // its link as WEB_URL.
        cards.get(Offer.OFFERWALL).performClick();
        assertEquals(AnnecyActivity.class.getName(), next(a).getComponent().getClassName());
        OfferViewHolder kazoo = cards.get(Offer.KAZOO_OFFER);
        kazoo.performClick();
        Intent web = next(a);
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(((KazooOffer) kazoo.getMainOffer()).getLink(), web.getStringExtra(SimpleWebActivity.WEB_URL));

        cards.get(Offer.RATE_OFFER).performClick();
        assertTrue(AppCache.defaultCache().isAppInRateOfferApps("com.example.rateme"));
        assertEquals("market://details?id=com.example.rateme", next(a).getDataString());
        cards.get(Offer.DOWNLOAD_OFFER).performClick();
        assertTrue(AppCache.defaultCache().getSeenOffer().contains("com.example.puzzle"));
        assertEquals("market://details?id=com.example.puzzle", next(a).getDataString());

        OfferViewHolder video = cards.get(Offer.VIDEO_OFFER);
        // The first tap records the watch time. Another tap 30 s later leaves it unchanged, and
        // one after 61 s in total updates it. Repeat taps are therefore ignored for longer than 30
        // s but no more than 61 s.
        video.performClick();
        long watched = AppCache.defaultCache().getLastTimeVideo();
        assertTrue(watched > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        video.performClick();
        assertEquals(watched, AppCache.defaultCache().getLastTimeVideo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        video.performClick();
        assertTrue(AppCache.defaultCache().getLastTimeVideo() > watched);

        // The referral and cash-in cards each add a GenericDialogFramgent, and the first stays
        // open, so the count reaches 2.
        cards.get(Offer.REFERRAL_OFFER).performClick();
        assertEquals(1, dialogs(a, GenericDialogFramgent.class).size());
        cards.get(Offer.CASH_IN_OFFER).performClick();
        assertEquals(2, dialogs(a, GenericDialogFramgent.class).size());

        a.findViewById(R.id.redeem_button).performClick();
        Intent redeem = next(a);
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        // Redeem passes the parsed UserDetails as a Parcelable, plus the user guid.
        assertNotNull(redeem.getParcelableExtra(BaseActivity.USER_DETAILS));
        assertEquals(AppCache.defaultCache().getUserGuid(), redeem.getStringExtra(RedeemActivity.USER_INERNAL_ID));
        idle();
        a.findViewById(R.id.faq_button).performClick();
        assertEquals(FAQActivity.class.getName(), next(a).getComponent().getClassName());
        idle();
    }

    @Test
    public void deepLinksOpenTheOfferWallShareAndRedeemReferralCodes() throws Exception {
        // Requests friend's details first so that the stub holds a referral code for that user to
        // redeem.
        new URL(backend.url() + "/get_user_details?user_guid=friend").openStream().close();
        String code = backend.user("friend").referralCode;
        ActivityController<MainActivity> c = launch(MainActivity.DEEP_LINK_OPEN_OFFERWALL);
        MainActivity a = c.get();
        assertEquals(AnnecyActivity.class.getName(), next(a).getComponent().getClassName());

        // newIntent hands the next deep link to the already-running activity, the path onNewIntent
        // takes.
        c.newIntent(new Intent().putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_SHARE_APP_INVITES));
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MainActivity.userDetails.getReferralOffer().getInviteMessage(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(AppCache.defaultCache().hasUserSharedFirstTime());

        String guid = AppCache.defaultCache().getUserGuid();
        // Three attempts: an empty code, then friend's code, then the same code again.
        String[] inputs = {"", code, code};
        for (int i = 0; i < 3; i++) {
            c.newIntent(new Intent().putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS));
            List<Fragment> shown = dialogs(a, GenericDialogFramgent.class);
            View dialog = shown.get(shown.size() - 1).getView();
            ((TextView) dialog.findViewById(R.id.refferal_input)).setText(inputs[i]);
            dialog.findViewWithTag(GenericDialogFramgent.Builder.CONTINUE_BUTON_TAG).performClick();
            if (i == 0) {
                // An empty code closes the dialog and shows no message.
                assertTrue(dialogs(a, GenericDialogFramgent.class).isEmpty());
            } else if (i == 1) {
                // A valid code is marked redeemed on the stub and flagged in AppCache.
                TestBackend.await(() -> messages(a, R.string.referral_bonus_success) == 1);
                assertTrue(backend.user(guid).referralRedeemed);
                assertTrue(AppCache.defaultCache().isReferralBonusGiven());
            } else {
                // Redeeming the same code a second time ends in the generic error dialog.
                TestBackend.await(() -> messages(a, R.string.something_wrong) > 0);
            }
        }
        // Exactly one error dialog: only the repeated code failed, and the empty attempt reported
        // nothing.
        assertEquals(1, messages(a, R.string.something_wrong));
    }
}
