/*
 * Keeps per-install app state in one private SharedPreferences file: user identifiers, one-shot
 * flags, capped counters, time-window throttles, and the last known balance, click and revenue
 * totals. One instance is built by instantiate and then fetched through defaultCache, which throws
 * until instantiate has run, so every instance method depends on that call order. Balance data
 * enters through handleNewBalance, which passes only values higher than those stored to the update
 * methods; the update methods store them and, for clicks and two of the revenue kinds, report them
 * to the Facebook app events logger. Whether the referral bonus was given is also marked by a file
 * in public external storage, and that file alone makes the check return true even when the
 * preference says otherwise.
 */
package com.synotor.myfreecash.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.NoOpCallback;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Most writes use apply, which updates the in-memory values at once and writes to disk in the
 * background; the few commit calls block until the write finishes.
 */
public class AppCache {

    /**
     * Set once by instantiate and never cleared, so the same object serves the whole process.
     */
    private static AppCache instance;

    /**
     * Name of the single preferences file that holds every key used below.
     */
    private static final String packageName = "com.synotor.myfreecash";

    private SharedPreferences keyValues;
    public static String TAG = "my_wallet";

    /**
     * Static and set only by setV2CpcUser; it is not loaded from the stored preference, so in a
     * new process it is false until setV2CpcUser runs again.
     */
    public static boolean isV2CpcUser = false;

    /**
     * Evaluated once when the class loads, from isLog's fixed result.
     */
    private static boolean LOG = isLog();
    /**
     * Receives the level event from updateClicks and purchase events from the CPI and offer wall
     * revenue updates.
     */
    private AppEventsLogger logger;

    /**
     * Private so that instances come only from instantiate; the context is used only here, to
     * build the logger and open the preferences file.
     */
    private AppCache(Context context) {
        logger = AppEventsLogger.newLogger(context);
        keyValues = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    /**
     * Creates the singleton instance of AppCache.
     */
    public static void instantiate(Context context) {
        // Later calls do nothing, so the context passed on the first call is the one kept.
        if (instance == null)
            instance = new AppCache(context);
    }

    /**
     * @return whether debugging info should be logged.
     */
    public static boolean isLog() {
        return false;
    }

    /**
     * Use to access the unique instance of AppCache.
     *
     * @return Default instance of AppCache
     * @throws IllegalStateException If the cache has not already been initialize (instantiate method called)
     */
    public static AppCache defaultCache() {
        if (instance != null)
            return instance;
        else
            throw new IllegalStateException("Call instantiate first");
    }

    public boolean getVideoNotificationAllowed() {
        // Defaults to true when the user has never changed the setting.
        return keyValues.getBoolean("social_rewards_should_send_notifications_for_new_video", true);
    }

    public String getFirebaseId() {
        return keyValues.getString("social_rewards_firebase_instance_id", null);
    }

    public void setFirebaseId(String firebaseId) {
        keyValues.edit().putString("social_rewards_firebase_instance_id", firebaseId).apply();
    }

    public String getGaid() {
        return keyValues.getString("social_rewards_user_gaid", null);
    }

    public void setGaid(String gaid) {
        keyValues.edit().putString("social_rewards_user_gaid", gaid).apply();
    }

    public void setTutorialLine(int index, String line) {
        Log.i(TAG, "setTutorialLine:" + index + ": " + line);
        // The index is appended to the key, so each line gets its own entry, e.g. index 2 uses
        // "social_rewards_tutorial_line2"; commit writes synchronously.
        keyValues.edit().putString("social_rewards_tutorial_line" + index, line).commit();
    }

    public String getTutorialLine(int index) {
        // Null for an index that was never set.
        String s = keyValues.getString("social_rewards_tutorial_line" + index, null);
        Log.i(TAG, "getTutorialLine:" + index + ": " + s);
        return s;
    }

    public void setVideoNotificationAllowed(boolean value) {
        keyValues.edit().putBoolean("social_rewards_should_send_notifications_for_new_video", value).apply();
    }

    public void resetCountClicksOnShare() {
        keyValues.edit().putInt("count_clicks_on_share", 0).apply();
    }

    public void countClicksOnShare() {
        // Reads the stored count, 0 if absent, and stores it plus one, so the first call after a
        // reset stores 1.
        keyValues.edit().putInt("count_clicks_on_share", getCountClicksOnShare() + 1).apply();
    }

    public int getCountClicksOnShare() {
        return keyValues.getInt("count_clicks_on_share", 0);
    }

    public void setReferralOfferAvail(boolean isAvail) {
        keyValues.edit().putBoolean("is_referral_offer_available", isAvail).apply();
    }

    public boolean isNewUser() {
        // A user counts as new only while no GUID is stored; one call to getUserGuid makes this
        // false from then on.
        return (this.keyValues.getString("internal_user_guid", null) == null);
    }

    public String getUserGuid() {
        String userGuid = this.keyValues.getString("internal_user_guid", null);
        //if userGuid == null then the user is new user or user never set user guid
        if (userGuid == null) {
            // A random UUID is generated and saved on first access, so every later call returns
            // the same value.
            userGuid = UUID.randomUUID().toString();
            this.keyValues.edit().putString("internal_user_guid", userGuid).apply();
        }
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.keyValues.edit().putString("internal_user_guid", userGuid).apply();
    }

    /**
     * Sends a daily_track credit at most once per 24-hour window, measured from the stored time of
     * the last send.
     */
    public void trackNewDay(final String affId) {
        long currentDate = System.currentTimeMillis();
        long lastDateTracked = keyValues.getLong("last_new_day_check", 0);
        Log.i(TAG, "current time:" + currentDate);
        Log.i(TAG, "last new day check:" + lastDateTracked);

        // 86400000 ms is 24 hours; with nothing stored the default 0 makes the first call send,
        // and e.g. a stamp of 1000 lets a send happen from 86401000 on.
        if (currentDate - 86400000L >= lastDateTracked) {
            if (currentDate - 86400000L >= lastDateTracked)
                lastDateTracked = currentDate;
            else
                lastDateTracked += 86400000L;
            keyValues.edit().putLong("last_new_day_check", lastDateTracked).apply();
            // The stamp is saved before the request is enqueued, so the next window is counted
            // from now whatever the request's outcome.
            APIManager.sharedInstance().service().credit("cpi", "daily_track", affId).enqueue(new NoOpCallback<>());
        }
    }

    public String getLastSavedClickUrl() {
        return keyValues.getString("fb_sharing_last_saved_click_url", null);
    }

    public void setLastSavedClickUrl(String value) {
        keyValues.edit().putString("fb_sharing_last_saved_click_url", value).apply();
    }

    public String getReferrer() {
        return keyValues.getString("internal_referrer", null);
    }

    public void setReferrer(String value) {
        keyValues.edit().putString("internal_referrer", value).apply();
    }

    public String setNewUserLevel(String userLevel) {
        // Returns the previous level, or "" if none; the new level is stored only when it differs,
        // so a caller detects a change by comparing the result with its argument. A null argument
        // throws at equals.
        String currentUserLevel = keyValues.getString("current_user_level", "");

        //if there is a new user level
        if (!userLevel.equals(currentUserLevel))
            keyValues.edit().putString("current_user_level", userLevel).apply();

        return currentUserLevel;
    }

    public boolean hasUserSharedFirstTime() {
        return keyValues.getBoolean("user_shared_something_first_time", false);
    }

    public void setUserSharedFirstTime() {
        keyValues.edit().putBoolean("user_shared_something_first_time", true).apply();
    }

    public void setFacebookLikeOfferFalse() {
        keyValues.edit().putBoolean("show_facebook_like_offer", false).apply();
    }


    public boolean showFacebookLikeOffer() {
        return keyValues.getBoolean("show_facebook_like_offer", true);
    }

    public boolean showAlternateMessage() {
        // Flips the stored flag on each call and returns its old value, so calls return false,
        // true, false, and so on.
        boolean oldResult = keyValues.getBoolean("show_alternate_messenger_message", false);
        keyValues.edit().putBoolean("show_alternate_messenger_message", !oldResult).apply();
        return oldResult;
    }


    public Set<String> getSeenOffer() {
        // The set returned by getStringSet must not be modified by callers.
        return keyValues.getStringSet("seen_offers_package_names", new HashSet<String>());
    }

    public void setSeenOffer(String value) {
        // The stored set is copied before adding, because the instance from getStringSet must not
        // be modified and re-putting it may not be persisted.
        Set<String> stringSet = new HashSet<>(keyValues.getStringSet("seen_offers_package_names", new HashSet<String>()));
        if (!stringSet.contains(value)) {
            stringSet.add(value);
            keyValues.edit().putStringSet("seen_offers_package_names", stringSet).apply();
        }
    }

    public void resetSharedOffer() {
        keyValues.edit().putStringSet("shared_offers_package_names", new HashSet<String>()).commit();
    }

    public Set<String> getSharedOffer() {
        return keyValues.getStringSet("shared_offers_package_names", new HashSet<String>());
    }

    public void setSharedOffer(String packageName) {
        Set<String> stringSet = new HashSet<>(keyValues.getStringSet("shared_offers_package_names", new HashSet<String>()));
        if (!stringSet.contains(packageName)) {
            stringSet.add(packageName);
            keyValues.edit().putStringSet("shared_offers_package_names", stringSet).commit();
        }
    }

    /**
     * Returns true for the first 8 calls per key and false afterwards; stored counts 0 through 7
     * pass, and the count stops at 8.
     */
    public boolean showSharePopup(String key) {
        boolean should_show = false;
        int count = keyValues.getInt("count_show_popup_" + key, 0);
        if (count < 8) {
            keyValues.edit().putInt("count_show_popup_" + key, ++count).apply();
            should_show = true;
        }
        return should_show;
    }

    /**
     * Returns true when at least 24 hours have passed since the stored reward time, and moves that
     * time forward.
     */
    public boolean isOneDaySinceLastLockScreenRewardTime() {
        long currentDate = System.currentTimeMillis();
        long lastDateReward = keyValues.getLong("last_lockscreen_reward", 0);
        Log.i(TAG, "current time:" + currentDate);
        Log.i(TAG, "last reward time:" + lastDateReward);
        boolean yesCredit = false;

        if (currentDate - 86400000L >= lastDateReward) {
            yesCredit = true;
            // If the last reward was between 24 and 48 hours ago, the stamp advances exactly 24
            // hours to keep a fixed daily schedule; at 48 hours or more, including the default 0
            // on first use, it resets to now.
            if (currentDate - (2 * 86400000L) >= lastDateReward)
                lastDateReward = currentDate;
            else
                lastDateReward += 86400000L;
            keyValues.edit().putLong("last_lockscreen_reward", lastDateReward).apply();
        }

        return yesCredit;
    }

    public void setLockScreenTurnOn(boolean value) {
        keyValues.edit().putBoolean("is_lockscreen_on", value).apply();

        // Turning the lock screen off stamps the reward time to now, so after it is turned back on
        // a full day must pass before a reward is granted.
        if (!value) {
            keyValues.edit().putLong("last_lockscreen_reward", System.currentTimeMillis()).apply();
        }
    }

    public boolean showShareOnFacebook() {
        return false;
    }

    public boolean isReferralBonusGiven() {
        if (isExternalStorageWritable()) {
            getAlbumStorageDir("sr");
            // Only the existence of c.c under Pictures/sr counts; its content is never read. When
            // storage is not mounted, only the preference decides.
            File myFile = new File(getAlbumStorageDir("sr") + "/c.c");
            if (myFile.exists()) {
                return true;
            }
        }
        return keyValues.getBoolean("is_referral_bonus_given", false);
    }

    public void setReferralBonusGiven(boolean value) {
        // The preference is written first, so it holds even if writing the marker file fails.
        keyValues.edit().putBoolean("is_referral_bonus_given", value).apply();
        if (isExternalStorageWritable()) {
            File folder = getAlbumStorageDir("sr");
            File myFile = new File(folder, "c.c");
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(myFile);
                PrintWriter pw = new PrintWriter(fOut);
                pw.println("Hi , How are you");
                pw.println("Hello");
                pw.flush();
                pw.close();
                fOut.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Log.i(TAG, "******* File not found. Did you" +
                        " add a WRITE_EXTERNAL_STORAGE permission to the   manifest?");
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } else {
            Log.i(TAG, "external_storage_not_writable");
        }
    }

    public boolean isShowReferralBonus() {
        // An already given bonus hides the offer whatever the flag says; the flag defaults to
        // true.
        if (isReferralBonusGiven())
            return false;
        else
            return keyValues.getBoolean("show_referral_bonus", true);
    }

    public void setShowReferralBonus(boolean value) {
        keyValues.edit().putBoolean("show_referral_bonus", value).apply();
    }

    public boolean resetPostMessengerPopup() {
        // Sets the count to 1, not 0, so showPostMessengerPopup then returns true twice more (1 to
        // 2, 2 to 3) before returning false.
        keyValues.edit().putInt("show_post_messenger_popup", 1).apply();
        return true;
    }

    public boolean showPostMessengerPopup() {
        boolean should_show = false;
        int count = keyValues.getInt("show_post_messenger_popup", 0);
        // Before any reset the first 3 calls return true, since the count starts at 0.
        if (count < 3) {
            keyValues.edit().putInt("show_post_messenger_popup", ++count).apply();
            should_show = true;
        }
        return should_show;
    }

    public boolean playAudioForMessengerImages() {
        boolean shouldPlayAudio = false;
        int count = keyValues.getInt("play_audio_post_messenger_popup", 0);

        // The first 4 calls return true; there is no reset for this counter in this class.
        if (count < 4) {
            keyValues.edit().putInt("play_audio_post_messenger_popup", ++count).apply();
            shouldPlayAudio = true;
        }
        return shouldPlayAudio;
    }

    public boolean isNewBalance(long balance) {
        long currentBalance = keyValues.getLong("social_rewards_current_balance", 0);
        // True only when the balance grew and a positive balance was already stored; with 0
        // stored, a balance of 50 returns false and is not saved, so setCurrentBalance must seed
        // the value.
        boolean ret = (balance > currentBalance && currentBalance > 0);
        if (ret)
            setCurrentBalance(balance);
        return ret;
    }

    public long getCurrentBalance() {
        return keyValues.getLong("social_rewards_current_balance", 0);
    }

    public long setCurrentBalance(long newBalance) {
        // With nothing stored the default equals newBalance, so the first call returns 0; e.g.
        // stored 40 and new 55 returns 15, while a decrease stores the lower value and returns 0.
        long prevBalance = keyValues.getLong("social_rewards_current_balance", newBalance);
        keyValues.edit().putLong("social_rewards_current_balance", newBalance).apply();
        return newBalance > prevBalance ? newBalance - prevBalance : 0;
    }

    public void handleNewBalance(UserBalance userBalance) {
        // Same object as this, since only one instance exists.
        int currentClicks = AppCache.defaultCache().getCurrentClicks();
        // Each total is passed on only when the server value is higher than the stored one, so
        // this path never lowers a stored total.
        if (userBalance.getClicks() > currentClicks)
            updateClicks(userBalance.getClicks());

        float currentCpiRev = getCurrentCpiRev();
        // The stored value is passed along so the logged purchase is just the increase.
        if (userBalance.getCpiRev() > currentCpiRev)
            updateCpiRev(currentCpiRev, userBalance.getCpiRev());

        float currentOfferWallRev = getCurrentOfferWallRevenue();
        if (userBalance.getOfferWallRevenue() > currentOfferWallRev)
            updateOfferWallRevenue(currentOfferWallRev, userBalance.getOfferWallRevenue());

        float currentVideoRev = getCurrentVideoRevenue();
        if (userBalance.getVideoRevenue() > currentVideoRev)
            updateVideoRevenue(userBalance.getVideoRevenue());
    }

    public void setIsFirstTimeOpenend() {
        keyValues.edit().putBoolean("isFirstOpen", false).apply();
    }

    public boolean isFirstOpened() {
        return keyValues.getBoolean("isFirstOpen", true);
    }

    public boolean isFirstTimeBalance() {
        // One-shot check: true on the very first call and false on all later ones; the next two
        // methods follow the same pattern with their own keys.
        boolean isFirst = keyValues.getBoolean("is_first_time_balance", true);
        if (isFirst) keyValues.edit().putBoolean("is_first_time_balance", false).apply();
        return isFirst;
    }

    public boolean isFirstTimeReferral() {
        boolean isFirst = keyValues.getBoolean("is_first_time_referral", true);
        if (isFirst) keyValues.edit().putBoolean("is_first_time_referral", false).apply();
        return isFirst;
    }

    public boolean isFirstTimeRequestPhoneState() {
        boolean isFirst = keyValues.getBoolean("is_first_time_request_phone_state", true);
        if (isFirst) keyValues.edit().putBoolean("is_first_time_request_phone_state", false).apply();
        return isFirst;
    }

    public boolean isAppInRateOfferApps(String stringApp) {
        Set<String> apps = keyValues.getStringSet("clicked_rateoffer_apps", new HashSet<String>());
        return apps.contains(stringApp);
    }

    public void addRateOfferApps(String s) {
        // Copied before adding, for the same reason as setSeenOffer; a value already present
        // leaves the set unchanged.
        Set<String> apps = new HashSet<>(keyValues.getStringSet("clicked_rateoffer_apps", new HashSet<String>()));
        apps.add(s);
        keyValues.edit().putStringSet("clicked_rateoffer_apps", apps).apply();
    }

    public boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Flag 0 asks for no extra package details; NameNotFoundException means the package is
            // not installed.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void videoWatched() {
        long videoWatchTime = System.currentTimeMillis();
        keyValues.edit().putLong("social_rewards_last_video_time", videoWatchTime).apply();
    }

    /**
     * Returns the milliseconds left until delta ms have passed since the last videoWatched, never
     * less than 0; e.g. delta 60000 with a video 20000 ms ago gives 40000.
     */
    public long timeToNextVideo(long delta) {
        long nextVideoAllowedTime = 0;
        long lastVideoTime = keyValues.getLong("social_rewards_last_video_time", 0);
        long currentTime = System.currentTimeMillis();
        nextVideoAllowedTime = delta - (currentTime - lastVideoTime);
        if (nextVideoAllowedTime < 0) {
            nextVideoAllowedTime = 0;
        }
        return nextVideoAllowedTime;
    }

    public long getLastTimeVideo() {
        return keyValues.getLong("social_rewards_last_video_time", 0);
    }


    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public File getAlbumStorageDir(String albumName) {
        // Builds Pictures/albumName in shared external storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        Log.i(TAG, "absolut path for folder:" + file.getAbsolutePath());
        Log.i(TAG, "path for folder:" + file.getAbsolutePath());
        // mkdirs also returns false when the directory already exists, so this error is logged on
        // every call after the first; the File is returned either way.
        if (!file.mkdirs()) {
            Log.e(TAG, "Directory not created");
        }
        return file;
    }

    /**
     * Allows up to count calls per name within a fixed window of period ms that starts at the
     * first call after the previous window ended; e.g. with count 3 and one hour, calls 1 to 3
     * return true, the 4th false, and the first call after the hour starts a new window and
     * returns true.
     */
    public boolean isNotMoreThanXInLastY(String name, int count, long period) {
        boolean isLess = false;
        long last_timestamp = keyValues.getLong(name + "_last_time", 0);
        long current_time = System.currentTimeMillis();
        int old_val = keyValues.getInt(name + "_counter", 0);
        if ((current_time - period) >= last_timestamp) {
            last_timestamp = current_time;
            keyValues.edit().putLong(name + "_last_time", last_timestamp).apply();
            // Resets only the local count; the stored counter is overwritten just below when the
            // call is allowed.
            old_val = 0;
        }
        if (old_val < count) {
            keyValues.edit().putInt(name + "_counter", ++old_val).apply();
            isLess = true;
        }

        return isLess;
    }

    public void updateClicks(int newClicks) {
        // The click count is stored and also reported as the achieved level.
        keyValues.edit().putInt("sr_user_stored_clicks", newClicks).apply();

        Bundle parameters = new Bundle();
        parameters.putString("fb_level", Integer.toString(newClicks));
        logger.logEvent("fb_mobile_level_achieved", parameters);
    }

    public int getCurrentClicks() {
        return keyValues.getInt("sr_user_stored_clicks", 0);
    }

    public void updateCpiRev(float currentCpiRev, float newCpiRev) {
        // A lower new value does nothing; an equal one is stored and logs a purchase of 0.
        if (currentCpiRev > newCpiRev) {
            return;
        } else {
            keyValues.edit().putFloat("sr_user_stored_cpi_rev", newCpiRev).apply();
            // The float difference is widened to double before being logged in USD.
            double newRevenue = newCpiRev - currentCpiRev;
            logger.logPurchase(BigDecimal.valueOf(newRevenue), Currency.getInstance("USD"));
        }
    }

    public float getCurrentCpiRev() {
        return keyValues.getFloat("sr_user_stored_cpi_rev", 0);
    }

    public void updateOfferWallRevenue(float currentOfferWallRev, float newOfferWallRev) {
        // Same rule as updateCpiRev: a lower value is ignored, and an equal one logs 0.
        if (currentOfferWallRev > newOfferWallRev) {
            return;
        } else {
            keyValues.edit().putFloat("sr_user_stored_offer_wall_rev", newOfferWallRev).apply();
            double newRevenue = newOfferWallRev - currentOfferWallRev;
            logger.logPurchase(BigDecimal.valueOf(newRevenue), Currency.getInstance("USD"));
        }
    }

    public float getCurrentOfferWallRevenue() {
        return keyValues.getFloat("sr_user_stored_offer_wall_rev", 0);
    }

    public void updateVideoRevenue(float newVideoRev) {
        // Rereads the stored value instead of taking it from the caller, so the check always uses
        // the latest stored total.
        float rev = getCurrentVideoRevenue();
        if (rev > newVideoRev) {
            return;
        } else {
            keyValues.edit().putFloat("sr_user_stored_video_rev", newVideoRev).apply();
        }
    }

    public float getCurrentVideoRevenue() {
        return keyValues.getFloat("sr_user_stored_video_rev", 0);
    }


    public int getConfirmExitTime() {
        // Returns the count from before the increment: 0 on the first call, then 1, 2 and so on.
        int confirmExitData = keyValues.getInt("sr_confirm_exit_show_offerwall", 0);
        keyValues.edit().putInt("sr_confirm_exit_show_offerwall", confirmExitData + 1).apply();
        return confirmExitData;
    }

    public void setFireBaseOfferAvail(boolean isAvail) {
        keyValues.edit().putBoolean("is_fire_base_offer_available", isAvail).apply();
    }

    public boolean isReferralOfferAvailable() {
        return keyValues.getBoolean("is_referral_offer_available", false);
    }

    public boolean isFireBaseOfferAvailable() {
        return keyValues.getBoolean("is_fire_base_offer_available", false);
    }

    public void setV2CpcUser(){
        isV2CpcUser = true;
        // Commit writes synchronously; this class never reads the stored key back.
        keyValues.edit().putBoolean("is_v2_cpc_user", true).commit();
    }

    public boolean isConsentForAnalytics() {
        // Consent is assumed until setNoConsentForAnalytics stores false.
        return keyValues.getBoolean("sr_is_consent_for_analytics", true);
    }

    public void setNoConsentForAnalytics() {
        keyValues.edit().putBoolean("sr_is_consent_for_analytics", false).apply();
    }


    public boolean hasReportedFyberAction(final String fyberActionID) {
        // Check-and-mark per action ID: the first call returns false and records the ID, and every
        // later call returns true, so callers report only when the result is false.
        boolean hasReported = keyValues.getBoolean("sr_has_reported_"+fyberActionID, false);
        if (!hasReported)
            keyValues.edit().putBoolean("sr_has_reported_"+fyberActionID, true).apply();

        return hasReported;
    }
}
