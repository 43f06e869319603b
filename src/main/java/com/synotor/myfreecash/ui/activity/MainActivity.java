/*
 * Runs the launch screen: it fetches the user's details from the API, then, in one success
 * callback, shows the balance, rebuilds the offer cards, schedules the repeating alarms and acts
 * on any pending deep link. The loaded details live in a static field that the card clicks, the
 * deep-link handler and the intents for other screens all read, so the offer cards, alarms and
 * deep links wait for that load. Offer clicks branch on the offer's type, and the referral dialog
 * sends the entered code to the API.
 */
package com.synotor.myfreecash.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.SimpleStatus;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.models.offers.KazooOffer;
import com.synotor.myfreecash.models.offers.VideoOffer;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.receiver.AlarmReceiver;
import com.synotor.myfreecash.receiver.DLNotificationAlarmReceiver;
import com.synotor.myfreecash.receiver.NewOffersAlarmReceiver;
import com.synotor.myfreecash.receiver.NotificationAlarmReceiver;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent;
import com.synotor.myfreecash.ui.view.OfferViewHolder;
import com.synotor.myfreecash.ui.view.OfferViewsListLayout;
import com.synotor.myfreecash.ui.view.VideoOfferViewHolder;
import com.synotor.myfreecash.utils.AppCache;

/**
 * The launcher: loads the user's details, shows the balance and the offer cards, opens the other
 * screens, follows the notifications' deep links and schedules the alarms.
 */
public class MainActivity extends BaseActivity implements TutorialFragmentDialog.TutorialFragmentDialogCallback {
    /**
     * Extra key under which a notification's intent carries one of the three link values below;
     * handleDeepLink compares the extra against them.
     */
    public static final String DEEP_LINK = "com.rewards.deepLink";
    public static final String DEEP_LINK_OPEN_OFFERWALL = "open_offerwall";
    public static final String DEEP_LINK_SHARE_APP_INVITES = "share_app_invites";
    public static final String DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS = "login_facebook_referral_bonus";

    /**
     * Set from the video offer of the last loaded details; NotificationAlarmReceiver reads it.
     */
    public static long videoInterval;
    /**
     * The last loaded details and the balance view of the running screen, which the push service
     * updates.
     */
    public static UserDetails userDetails;
    public static TextView coinBalanceView;

    @BindView(R.id.offers_list) protected OfferViewsListLayout offersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the lines after it already use coinBalance
        // and backButton, fields filled from this layout's views.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // The cache is set up before its first use below and in the load callback.
        AppCache.instantiate(this);
        coinBalanceView = coinBalance;
        backButton.setVisibility(View.GONE);

        // onTutorialClosed updates this first-open state through the cache when the tutorial is
        // dismissed.
        if (AppCache.defaultCache().isFirstOpened()) {
            new TutorialFragmentDialog().show(getFragmentManager(), null);
        }
        loadUserDetails();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, which is where handleDeepLink reads
        // the link.
        setIntent(intent);
        // Before the details are loaded, the link waits for loadUserDetails.
        if (userDetails != null) {
            handleDeepLink();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onTutorialClosed() {
        AppCache.defaultCache().setIsFirstTimeOpenend();
    }

    /**
     * On failure the error goes to handleAPIError, and none of the cards, alarms or deep link
     * handling run.
     */
    private void loadUserDetails() {
        APIManager.sharedInstance().service()
                .userDetails(
                        AppCache.defaultCache().getUserGuid(),
                        String.valueOf(184),
                        "2.8.0",
                        getString(R.string.language),
                        getPackageName(),
                        "3")
                .enqueue(new SimpleAPICallback<UserDetails>() {
                    @Override
                    public void onSuccess(UserDetails response) {
                        // Stored first because showOffers, scheduleAlarms and handleDeepLink read
                        // the static field rather than the response.
                        userDetails = response;
                        // The balance is shown and cached; the alarm receiver compares a later
                        // balance against the cached one to notice a rise.
                        coinBalance.setText(String.format("%d", response.getUserBalance()));
                        AppCache.defaultCache().setCurrentBalance(response.getUserBalance());
                        // Without a video offer videoInterval keeps its earlier value, but
                        // scheduleAlarms checks the offer itself too, so no video alarm is set
                        // then.
                        if (response.getVideoOffer() != null) {
                            videoInterval = response.getVideoOffer().getVideoInterval();
                        }
                        AppCache.defaultCache().trackNewDay(response.getAffId());
                        // The order matters: scheduleAlarms needs videoInterval set above, and the
                        // deep link is handled last, once the details it may read are stored.
                        showOffers();
                        scheduleAlarms();
                        handleDeepLink();
                    }

                    @Override
                    public void onError(AppError e) {
                        handleAPIError(e);
                    }
                });
    }

    private void showOffers() {
        // Cleared first so a reload replaces the cards instead of adding a second set.
        offersList.removeAllViews();
        // The details build the list using the two cache flags, so which cards appear depends on
        // both the response and local state.
        for (final Offer offer : userDetails.offerList(this, AppCache.defaultCache().isShowReferralBonus(), AppCache.defaultCache().showFacebookLikeOffer())) {
            final OfferViewHolder holder;
            // Video offers get their own holder type because a click on them later calls
            // startTimer on that holder.
            if (offer instanceof VideoOffer) {
                holder = new VideoOfferViewHolder(this);
                ((VideoOfferViewHolder) holder).setOffer((VideoOffer) offer);
            } else {
                holder = new OfferViewHolder(this);
                holder.setOffer(offer);
            }
            // The listener captures this card's holder and offer, which onOfferClicked needs to
            // tell the cards apart.
            holder.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOfferClicked(holder, offer);
                }
            });
            offersList.addView(holder);
        }
    }

    private void onOfferClicked(OfferViewHolder holder, Offer offer) {
        // A type that matches no case does nothing on click.
        switch (offer.offerType()) {
            case Offer.OFFERWALL:
                startActivity(screenIntent(AnnecyActivity.class));
                break;
            case Offer.KAZOO_OFFER:
                // Kazoo cards open their link in the in-app web screen.
                startActivity(screenIntent(SimpleWebActivity.class).putExtra(SimpleWebActivity.WEB_URL, ((KazooOffer) offer).getLink()));
                break;
            case Offer.RATE_OFFER:
                // The package is recorded as a rate-offer app before the store opens; the
                // package-added handling reads that list to decide whether to credit an install.
                AppCache.defaultCache().addRateOfferApps(offer.getPackageName());
                openStorePage(offer.getPackageName());
                break;
            case Offer.DOWNLOAD_OFFER:
                // Marks the package as seen, so the new-offers check no longer counts it as new.
                AppCache.defaultCache().setSeenOffer(offer.getPackageName());
                openStorePage(offer.getPackageName());
                break;
            case Offer.VIDEO_OFFER:
                // The cast below relies on showOffers having built a VideoOfferViewHolder for this
                // card.
                AppCache.defaultCache().videoWatched();
                ((VideoOfferViewHolder) holder).startTimer();
                break;
            case Offer.REFERRAL_OFFER:
            // Referral and cash-in cards open the same code-entry dialog.
            case Offer.CASH_IN_OFFER:
                showReferralCodeDialog();
                break;
        }
    }

    @OnClick(R.id.redeem_button)
    void onRedeemClicked() {
        // The redeem screen also gets the user's id, on top of the details that screenIntent adds.
        startActivity(screenIntent(RedeemActivity.class).putExtra(RedeemActivity.USER_INERNAL_ID, AppCache.defaultCache().getUserGuid()));
    }

    @OnClick(R.id.faq_button)
    void onFaqClicked() {
        startActivity(screenIntent(FAQActivity.class));
    }

    /**
     * The other screens show the balance from the details passed along.
     */
    private Intent screenIntent(Class<?> screen) {
        return new Intent(this, screen).putExtra(USER_DETAILS, userDetails);
    }

    private void openStorePage(String packageName) {
        // Opens the store page for the package through its market: scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    private void handleDeepLink() {
        // The extra is removed as soon as it is read, so a later call, from onNewIntent or another
        // load, does not act on the same link twice.
        String deepLink = getIntent().getStringExtra(DEEP_LINK);
        getIntent().removeExtra(DEEP_LINK);
        if (DEEP_LINK_OPEN_OFFERWALL.equals(deepLink)) {
            startActivity(screenIntent(AnnecyActivity.class));
        } else if (DEEP_LINK_SHARE_APP_INVITES.equals(deepLink) && userDetails.getReferralOffer() != null) {
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, userDetails.getReferralOffer().getInviteMessage());
            startActivity(Intent.createChooser(share, getString(R.string.share_app_invites)));
            // The cache records the share as soon as the chooser opens, whether or not the user
            // picks a target.
            AppCache.defaultCache().setUserSharedFirstTime();
        } else if (DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS.equals(deepLink)) {
            showReferralCodeDialog();
        }
    }

    private void showReferralCodeDialog() {
        GenericDialogFramgent.Builder builder = new GenericDialogFramgent.Builder()
                .withLayout(R.layout.dialog_referral_code)
                .message(getString(R.string.referral_code_message))
                .withInputHint(getString(R.string.referral_code_hint));
        builder.withContinueButton();
        final GenericDialogFramgent dialog = builder.build();
        // The runnable reads the typed text from the dialog only when the continue button is
        // pressed.
        dialog.addListnerForButtonWithId(new Runnable() {
            @Override
            public void run() {
                redeemReferralCode(dialog.getInput());
            }
        }, GenericDialogFramgent.Builder.CONTINUE_BUTON_TAG);
        dialog.show(getFragmentManager(), null);
    }

    private void redeemReferralCode(String code) {
        // A null or empty code ends here with no request.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        APIManager.sharedInstance().service()
                .redeemCode(AppCache.defaultCache().getUserGuid(), code)
                .enqueue(new SimpleAPICallback<SimpleStatus>() {
                    @Override
                    public void onSuccess(SimpleStatus response) {
                        // A successful HTTP answer can still report failure in its body, which
                        // gets a try-again message instead of the bonus.
                        if (response.isSuccess()) {
                            // The flag is set only when the server accepts the code.
                            AppCache.defaultCache().setReferralBonusGiven(true);
                            showMessageDialog(getString(R.string.referral_bonus_success));
                        } else {
                            showTryAgainLater();
                        }
                    }

                    @Override
                    public void onError(AppError e) {
                        handleAPIError(e);
                    }
                });
    }

    /**
     * Each alarm uses its own request code, 1 to 6, so their PendingIntents stay distinct and
     * scheduling again replaces each alarm rather than adding one.
     */
    private void scheduleAlarms() {
        AlarmManager alarmManager = getAlarmManager();
        long now = System.currentTimeMillis();
        // Balance check hourly and new-offers check daily, each first firing one interval from
        // now; inexact repeating lets the system batch them.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, now + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, alarmIntent(new Intent(this, AlarmReceiver.class), 1));
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, now + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, alarmIntent(new Intent(this, NewOffersAlarmReceiver.class), 2));

        VideoOffer videoOffer = userDetails.getVideoOffer();
        // The video alarm is set only when the offer exists and its interval is positive; unlike
        // the others it uses exact setRepeating, with the interval taken as milliseconds since it
        // is added to currentTimeMillis.
        if (videoOffer != null && videoInterval > 0) {
            Intent video = new Intent(this, NotificationAlarmReceiver.class)
                    .putExtra("nondismiss", true)
                    .putExtra("payout", videoOffer.getPayout())
                    .putExtra("first_time_payout", videoOffer.getFirstTimePayout());
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now + videoInterval, videoInterval, alarmIntent(video, 3));
        }

        String[] types = {DLNotificationAlarmReceiver.DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY,
                DLNotificationAlarmReceiver.DLNOTIFICATION_REFERRAL_BONUS_REDEEM,
                DLNotificationAlarmReceiver.DLNOTIFICATION_OPEN_OFFERWALL};
        for (int i = 0; i < types.length; i++) {
            Intent deepLink = new Intent(this, DLNotificationAlarmReceiver.class).putExtra("type", types[i]);
            // Worked example: i = 0, 1 and 2 first fire 4, 8 and 12 hours from now, then each
            // repeats daily, with request codes 4, 5 and 6.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, now + (i + 1) * 4 * AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_DAY, alarmIntent(deepLink, 4 + i));
        }
    }

    private PendingIntent alarmIntent(Intent intent, int requestCode) {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and receiver and swaps in
        // the new extras, so a reload updates the video payouts.
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
