/*
 * Exercises AppCache against the real SharedPreferences file it writes. The test reads that file
 * through prefs to plant stored values or to inspect them. Robolectric resets application state
 * between tests, so each test starts with empty preferences, and setUp calls instantiate before
 * defaultCache. Some tests write timestamps set back in time straight into the preferences to
 * reach states that would otherwise need hours of waiting. newProcess drops the preferences held
 * in memory, so a value it reads must have come from the file. Key names and the file name here
 * must match those AppCache uses, or the planted values are never read.
 */
package com.synotor.myfreecash.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;


import com.google.gson.Gson;
import com.synotor.myfreecash.TestBackend;
import com.synotor.myfreecash.models.UserBalance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppCacheTest {
    private Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs = context.getSharedPreferences("com.synotor.myfreecash", 0);
    private AppCache cache;

    @Before
    public void setUp() {
        TestBackend.start();
        AppCache.instantiate(context);
        cache = AppCache.defaultCache();
    }

    @Test
    public void guidIsCreatedOnceAndEndsNewUser() {
        // A user counts as new only until the first getUserGuid call, which creates the guid;
        // later calls return the same guid.
        assertTrue(cache.isNewUser());
        String guid = cache.getUserGuid();
        assertFalse(cache.isNewUser());
        assertEquals(guid, cache.getUserGuid());
    }

    @Test
    public void balanceTracking() {
        // With nothing stored, isNewBalance(100) is false and stores nothing, so the current
        // balance stays 0.
        assertFalse(cache.isNewBalance(100));
        assertEquals(0, cache.getCurrentBalance());
        // setCurrentBalance returns the gain over the stored value. The first store returns 0,
        // 1000 to 1250 returns 250, and a drop from 1250 to 1200 returns 0.
        assertEquals(0, cache.setCurrentBalance(1000));
        assertEquals(250, cache.setCurrentBalance(1250));
        assertEquals(0, cache.setCurrentBalance(1200));
        // isNewBalance is true only for a value above the stored one, and it stores that value:
        // 1200 and 1100 give false, 1300 gives true and becomes the current balance.
        assertFalse(cache.isNewBalance(1200));
        assertFalse(cache.isNewBalance(1100));
        assertTrue(cache.isNewBalance(1300));
        assertEquals(1300, cache.getCurrentBalance());

        ShadowLog.clear();
        cache.handleNewBalance(balance(5, 1.5f, 2, 3));
        // Lower values do not replace stored ones: after 5, 1.5, 2, 3 comes the call with 3, 1, 1,
        // 1, and the first values stay.
        cache.handleNewBalance(balance(3, 1, 1, 1));
        assertEquals(5, cache.getCurrentClicks());
        assertEquals(1.5f, cache.getCurrentCpiRev(), 0);
        assertEquals(2f, cache.getCurrentOfferWallRevenue(), 0);
        assertEquals(3f, cache.getCurrentVideoRevenue(), 0);
        cache.handleNewBalance(balance(7, 2, 2.5f, 4));
        assertEquals(7, cache.getCurrentClicks());
        assertEquals(2f, cache.getCurrentCpiRev(), 0);
        assertEquals(2.5f, cache.getCurrentOfferWallRevenue(), 0);
        assertEquals(4f, cache.getCurrentVideoRevenue(), 0);
        // The expected lines match the rises in cpi and offer-wall revenue. The first call gives
        // 1.5 and 2.0, the lower call gives nothing, and the last call gives 0.5 and 0.5. The
        // video revenue rise from 3 to 4 adds no purchase line.
        assertEquals(Arrays.asList("purchase 1.5 USD", "purchase 2.0 USD", "purchase 0.5 USD", "purchase 0.5 USD"),
                ShadowLog.getLogsForTag("AppEventsLogger").stream().map(l -> l.msg)
                        .filter(m -> m.startsWith("purchase")).collect(java.util.stream.Collectors.toList()));
    }

    private static UserBalance balance(int clicks, float cpi, float wall, float video) {
        // Float concatenation yields strings such as "1.5" and "2.0"; Gson's lenient parsing
        // accepts the unquoted keys.
        return new Gson().fromJson("{clicks:" + clicks + ",cpi_rev:" + cpi + ",offerwall_rev:" + wall
                + ",videos_rev:" + video + "}", UserBalance.class);
    }

    @Test
    public void countedAndOnceOnlyFlags() {
        // Each key has its own count: "a" is allowed 8 times and refused on the ninth, while "b"
        // starts fresh.
        for (int i = 0; i < 8; i++) assertTrue(cache.showSharePopup("a"));
        assertFalse(cache.showSharePopup("a"));
        assertTrue(cache.showSharePopup("b"));
        for (int i = 0; i < 3; i++) assertTrue(cache.showPostMessengerPopup());
        assertFalse(cache.showPostMessengerPopup());
        // After a reset, only two more popups are allowed, not the first three again.
        cache.resetPostMessengerPopup();
        assertTrue(cache.showPostMessengerPopup() && cache.showPostMessengerPopup());
        assertFalse(cache.showPostMessengerPopup());
        for (int i = 0; i < 4; i++) assertTrue(cache.playAudioForMessengerImages());
        assertFalse(cache.playAudioForMessengerImages());
        // Each first-time flag is true once, then false for good.
        assertTrue(cache.isFirstTimeBalance() && cache.isFirstTimeReferral() && cache.isFirstTimeRequestPhoneState());
        assertFalse(cache.isFirstTimeBalance() || cache.isFirstTimeReferral() || cache.isFirstTimeRequestPhoneState());
        // showAlternateMessage alternates, starting with false.
        assertFalse(cache.showAlternateMessage());
        assertTrue(cache.showAlternateMessage());
        // getConfirmExitTime returns the count before adding one: 0, then 1.
        assertEquals(0, cache.getConfirmExitTime());
        assertEquals(1, cache.getConfirmExitTime());
        // The first report of an action returns false and records it, and later reports return
        // true. Each action name is tracked apart.
        assertFalse(cache.hasReportedFyberAction("x"));
        assertTrue(cache.hasReportedFyberAction("x"));
        assertFalse(cache.hasReportedFyberAction("y"));
    }

    @Test
    public void notMoreThanXInLastY() {
        // At most 2 calls per key are allowed within the one-hour window: the third "n" is
        // refused, while "m" is counted on its own.
        assertTrue(cache.isNotMoreThanXInLastY("n", 2, 3600000));
        assertTrue(cache.isNotMoreThanXInLastY("n", 2, 3600000));
        assertFalse(cache.isNotMoreThanXInLastY("n", 2, 3600000));
        assertTrue(cache.isNotMoreThanXInLastY("m", 2, 3600000));
        // Moving the stored time of "n" back by a full window makes it allowed again.
        prefs.edit().putLong("n_last_time", System.currentTimeMillis() - 3600000).commit();
        assertTrue(cache.isNotMoreThanXInLastY("n", 2, 3600000));
        // A limit of 0 refuses even the first call.
        assertFalse(cache.isNotMoreThanXInLastY("z", 0, 3600000));
    }

    @Test
    public void lockScreenRewardSchedule() {
        // The last reward is planted 30 hours ago, more than one day.
        long day = 86400000L, last = System.currentTimeMillis() - 30 * 3600000L;
        prefs.edit().putLong("last_lockscreen_reward", last).commit();
        assertTrue(cache.isOneDaySinceLastLockScreenRewardTime());
        // A granted reward moves the stored time forward by exactly one day, to 6 hours ago,
        // rather than to now, so the next immediate call is false.
        assertEquals(last + day, prefs.getLong("last_lockscreen_reward", 0));
        assertFalse(cache.isOneDaySinceLastLockScreenRewardTime());
        // A gap of 50 hours, over two days, still yields only one true in a row.
        prefs.edit().putLong("last_lockscreen_reward", System.currentTimeMillis() - 50 * 3600000L).commit();
        assertTrue(cache.isOneDaySinceLastLockScreenRewardTime());
        assertFalse(cache.isOneDaySinceLastLockScreenRewardTime());
    }

    @Test
    public void referralBonusMarkerFile() {
        // External storage must report as mounted for the marker file to be written or read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(cache.isShowReferralBonus());
        assertFalse(cache.isReferralBonusGiven());
        cache.setReferralBonusGiven(true);
        // Wiping the preferences after setReferralBonusGiven(true) shows that the given state is
        // read back from the marker file, and that the bonus is then no longer offered.
        prefs.edit().clear().commit();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sr/c.c").exists());
        assertTrue(cache.isReferralBonusGiven());
        assertFalse(cache.isShowReferralBonus());
    }

    @Test
    public void videoTiming() {
        // With no video watched, there is no wait. Right after videoWatched, the wait is close to
        // the full 60000 ms, with 5 s allowed for the test's own run time.
        assertEquals(0, cache.timeToNextVideo(60000));
        cache.videoWatched();
        long left = cache.timeToNextVideo(60000);
        assertTrue(left > 55000 && left <= 60000);
        // A video planted 61 s ago is past the 60 s gap, so there is no wait.
        prefs.edit().putLong("social_rewards_last_video_time", System.currentTimeMillis() - 61000).commit();
        assertEquals(0, cache.timeToNextVideo(60000));
    }

    @Test
    public void packageSets() {
        cache.setSeenOffer("a");
        cache.setSeenOffer("b");
        cache.setSeenOffer("a");
        // A repeated offer is kept once, as in a set.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), cache.getSeenOffer());
        cache.setSharedOffer("s");
        cache.setSharedOffer("t");
        assertEquals(2, cache.getSharedOffer().size());
        cache.resetSharedOffer();
        assertTrue(cache.getSharedOffer().isEmpty());
        cache.addRateOfferApps("r");
        cache.addRateOfferApps("q");
        assertTrue(cache.isAppInRateOfferApps("r") && cache.isAppInRateOfferApps("q"));
        assertFalse(cache.isAppInRateOfferApps("p"));
    }

    @Test
    public void packageSetsSurviveANewProcess() throws Exception {
        // Each set is written through one cache and read from a reloaded one, so the values must
        // have reached the file.
        HashSet<String> both = new HashSet<>(Arrays.asList("a", "b"));
        cache.setSeenOffer("a");
        cache.setSeenOffer("b");
        assertEquals(both, newProcess().getSeenOffer());
        cache.setSharedOffer("a");
        cache.setSharedOffer("b");
        assertEquals(both, newProcess().getSharedOffer());
        cache.addRateOfferApps("a");
        cache.addRateOfferApps("b");
        // newProcess reassigns the cache field before the && is evaluated, so the check for "b"
        // also runs on the reloaded instance.
        assertTrue(newProcess().isAppInRateOfferApps("a") && cache.isAppInRateOfferApps("b"));
    }

    /** Pending writes done, no preferences held in memory: the next read loads the file anew. */
    private AppCache newProcess() throws Exception {
        // Waits for pending apply() writes so that they are on disk before the in-memory copies
        // are dropped.
        android.app.QueuedWork.waitToFinish();
        // Clearing ContextImpl's static preferences cache makes the next getSharedPreferences
        // build new objects from the file.
        TestBackend.setStatic(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // Runs setUp again so that defaultCache is fetched after the reset.
        setUp();
        return cache;
    }
}
