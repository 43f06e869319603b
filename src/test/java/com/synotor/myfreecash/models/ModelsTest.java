/*
 * Checks the model layer against answers from the stub backend. fetch resets TestBackend and calls
 * the user-details endpoint on the test thread. The tests then inspect the parsed UserDetails, its
 * Parcel round trip and the offer list it builds. kinds turns an offer list into strings of simple
 * class name plus offer type, so that order and subclass can be compared in one assertion. The
 * last three tests build UserCredit, AddItemRunnable and AppError directly and never touch the
 * backend.
 */
package com.synotor.myfreecash.models;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.TestBackend;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.networking.APIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each guid names its own stub user, so g1, g2 and g3 don't share server-side state. The five
     * strings after the guid are passed to the endpoint unchanged.
     */
    private static UserDetails fetch(String guid) throws IOException {
        TestBackend.start();
        // execute() completes the call on this thread, so the body is ready without pumping the
        // main looper.
        return APIManager.sharedInstance().service().userDetails(guid, "1", "1", "en", "p", "1").execute().body();
    }

    @Test
    public void parsesBackendAnswerIntoOffersAndOptions() throws IOException {
        UserDetails d = fetch("g1");
        assertEquals(1500, d.getUserBalance());
        // start() returns the already-running backend, so this reads the referral code the stub
        // holds for g1.
        assertEquals(TestBackend.start().user("g1").referralCode, d.getFirebaseOffer().getReferralCode());
        assertEquals("https://service.example/surveys?src=stub", d.getKazooOffer().getLink());
        assertTrue(d.getSpecialOffer().isSpecial());
        assertEquals("5000", d.getNextLevel().getCoinsRequired());
        assertEquals("annecy", d.getOfferwallOffer().getNetwork());
        assertEquals("Share your code with friends.", d.getReferralOffer().getFirstMessage());
        assertEquals(60000, d.getVideoOffer().getVideoInterval());
        assertEquals("com.example.weather", d.getDownloadOffers().get(1).getPackageName());
        assertEquals("com.example.rateme", d.getRateOffer().getPackageName());
        assertEquals("Recipe Box", d.getAds().get(0).getFirstLine());
        assertEquals(Arrays.asList("coins"), d.getAds().get(0).getTwitterHashtags());
        assertEquals(2, d.getRedeemOptionsForType("PayPal").size());
        assertEquals("Google Play $1", d.getRedeemOptionsForType("google play").get(0).getText());
        // Asking for a type that has no options yields an empty list, not null.
        assertTrue(d.getRedeemOptionsForType("bitcoin").isEmpty());
        List<String> order = d.getOffersOrder();
        // Eleven ordered type keys; this pins the first two and the last.
        assertEquals(11, order.size());
        assertEquals(Arrays.asList("new_firebase_offer", "kazoolink_offer"), order.subList(0, 2));
        assertEquals("rate_offer", order.get(10));
    }

    @Test
    public void parcelRoundTripKeepsSubclassesAndFields() throws IOException {
        UserDetails d = fetch("g2");
        Parcel p = Parcel.obtain();
        // Writing it as a Parcelable stores the class with the data, so readParcelable rebuilds a
        // UserDetails with the given loader.
        p.writeParcelable(d, 0);
        p.setDataPosition(0);
        UserDetails copy = p.readParcelable(UserDetails.class.getClassLoader());
        // Comparing Gson output checks every serialised field at once, without needing equals on
        // the models.
        assertEquals(new Gson().toJson(d), new Gson().toJson(copy));
        // The JSON alone would not show whether each offer came back as the right subclass; kinds
        // compares class names as well.
        assertEquals(kinds(d.offerList(context, true, true)), kinds(copy.offerList(context, true, true)));
    }

    @Test
    public void offerListOrderAndFlagCards() throws IOException {
        UserDetails d = fetch("g3");
        List<Offer> offers = d.offerList(context, true, true);
        // Each entry is the simple class name followed by offerType(). NextLevelOffer11 sits
        // fourth although its type is 11, and types 3 and 5 each appear twice. This pins the exact
        // sequence offerList produces rather than one sorted by type number.
        assertEquals("[FirebaseOffer0, KazooOffer1, SpecialOffer2, NextLevelOffer11, Offer3, Offer3, Offer4, OfferWall5, "
                + "OfferWall5, ReferralOffer6, Offer7, VideoOffer8, Offer9, Offer10]", kinds(offers).toString());
        // Index 10 is the Offer7 entry, whose first line is a string resource rather than backend
        // text.
        assertEquals(context.getString(R.string.referral_cash_in_offer_line1), offers.get(10).getFirstLine());
        assertEquals(context.getString(R.string.rate_our_app), offers.get(12).getCta());
        assertEquals(context.getString(R.string.facebook_like_offer_line1), offers.get(13).getFirstLine());
        // With both flags false, two entries drop out: 14 becomes 12.
        assertEquals(12, d.offerList(context, false, false).size());
    }

    private static List<String> kinds(List<Offer> offers) {
        List<String> kinds = new ArrayList<>();
        // For example, a VideoOffer whose offerType() is 8 becomes "VideoOffer8".
        for (Offer o : offers) kinds.add(o.getClass().getSimpleName() + o.offerType());
        return kinds;
    }

    @Test
    public void userCreditNewBalanceValue() {
        // Each pair is a raw JSON value and the int expected from it. A whole-number string parses
        // (1250). A decimal, null, and 3000000000 (above Integer.MAX_VALUE, 2147483647) all give
        // 0.
        for (String[] c : new String[][] {{"'1250'", "1250"}, {"'12.5'", "0"}, {"null", "0"}, {"'3000000000'", "0"}}) {
            // The unquoted key and single-quoted values depend on Gson's lenient reader in
            // fromJson.
            UserCredit credit = new Gson().fromJson("{new_balance:" + c[0] + "}", UserCredit.class);
            assertEquals(Integer.parseInt(c[1]), credit.newBalanceValue());
        }
    }

    @Test
    public void addItemRunnableEqualityByTitleAndRun() {
        int[] runs = {0};
        AddItemRunnable item = new AddItemRunnable("Share", () -> runs[0]++);
        // Equality depends on the title alone: the Runnable is ignored, and a plain String with
        // the same title also counts as equal.
        assertEquals(item, new AddItemRunnable("Share", null));
        assertEquals(item, "Share");
        assertNotEquals(item, new AddItemRunnable("Rate", null));
        // Two items with null titles are not equal to each other.
        assertNotEquals(new AddItemRunnable(null, null), new AddItemRunnable(null, null));
        item.run();
        // Running an item whose Runnable is null does nothing and doesn't throw, which is why runs
        // ends at 1.
        new AddItemRunnable("x", null).run();
        assertEquals(1, runs[0]);
    }

    @Test
    public void appErrorNoInternetOnlyWhenCauseIsUnknownHost() {
        // Only an exception whose cause is an UnknownHostException counts as no internet; an
        // UnknownHostException passed in directly does not.
        assertTrue(new AppError(new Exception("x", new UnknownHostException())).isNoInternetConnectionError());
        assertFalse(new AppError(new UnknownHostException()).isNoInternetConnectionError());
        assertFalse(new AppError(new Exception("x", new IOException())).isNoInternetConnectionError());
        assertFalse(new AppError(500, "x").isNoInternetConnectionError());
    }
}
