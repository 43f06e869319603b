/*
 * Checks small pieces of the UI layer one at a time: HTML-to-text conversion, the default error
 * path of API callbacks, the spinning winner text, offer cards and their animation loops, and
 * finding a card by its offer. All tests share one plain Activity, used as the context and, where
 * views must be attached to a window, as the holder of the content view. The animation tests
 * control frames through ShadowChoreographer's pause flag and the main looper's clock, so
 * animation time only moves when the test idles the looper.
 */
package com.synotor.myfreecash.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.net.UnknownHostException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fromHtml() {
        // Both null and empty input must give an empty text rather than null.
        assertEquals("", StringUtils.fromHTML(null).toString());
        assertEquals("", StringUtils.fromHTML("").toString());
        Spanned s = StringUtils.fromHTML("<b>Hi</b> there");
        assertEquals("Hi there", s.toString());
        // The first bold span must cover exactly "Hi", so it ends at 2, the length of the bold
        // text once the tags are removed.
        StyleSpan bold = s.getSpans(0, s.length(), StyleSpan.class)[0];
        assertEquals(2, s.getSpanEnd(bold));
    }

    @Test
    public void defaultOnErrorLogsToFlurry() {
        // A one-element array lets the anonymous callback hand the error out, since the locals it
        // captures must be effectively final.
        AppError[] got = {null};
        SimpleAPICallback<String> callback = new SimpleAPICallback<String>() {
            @Override public void onSuccess(String response) {}
            @Override public void onError(AppError error) {
                got[0] = error;
                // Calling super runs the default onError, and the log lines checked below come
                // from that default.
                super.onError(error);
            }
        };
        ShadowLog.clear();
        // An UnknownHostException from the network layer must reach onError as an AppError flagged
        // as no internet connection.
        callback.onFailure(null, new UnknownHostException("no host"));
        assertTrue(got[0].isNoInternetConnectionError());
        String logged = ShadowLog.getLogsForTag("FlurryAgent").get(0).msg;
        // The logged line must start with "error {" and hold the error type and the exception's
        // message as key=value pairs.
        assertTrue(logged, logged.startsWith("error {") && logged.contains("type=api") && logged.contains("error_message=no host"));
    }

    @Test
    public void spinningTextShowsWinningMessage() {
        // The text sits two levels deep under a parent that starts invisible; startAnimating is
        // expected to make that parent visible.
        FrameLayout grandparent = new FrameLayout(activity), parent = new FrameLayout(activity);
        SpinningTextView text = new SpinningTextView(activity);
        parent.setVisibility(View.INVISIBLE);
        parent.addView(text);
        grandparent.addView(parent);
        activity.setContentView(grandparent);
        ShadowChoreographer.setPaused(true); // the slide restarts forever: keep its frames from running
        text.startAnimating();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isRunning());
        assertEquals(View.VISIBLE, parent.getVisibility());
        // The pattern is a word, " just redeemed $", a number, a space, then any text.
        assertTrue(text.getText().toString(), text.getText().toString().matches("\\w+ just redeemed \\$\\d+ .+"));

        // removed while it slides: the slide still ends, and the loop stops there
        ShadowChoreographer.setPaused(false);
        parent.removeView(text);
        // Eleven seconds of clock time are enough for the current slide to end; the loop must be
        // stopped by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(text.isRunning());
    }

    @Test
    public void offerCardPicksItsLayoutAndBindsLinesAndCta() {
        OfferViewHolder large = card("{line1:'<b>Big</b>',line2:'Two',line3:'Three',size_type:'large',description:'Desc'}", 0);
        // A large card has a thumb image. The <b> tag in line1 is dropped from the shown text.
        assertNotNull(large.findViewById(R.id.thumb_image));
        assertEquals("Big Three Desc", text(large, R.id.first_line) + " " + text(large, R.id.third_line) + " " + text(large, R.id.description));
        // The action button stays hidden when the offer has no cta.
        assertEquals(View.GONE, large.getActionButton().getVisibility());

        // For a RATE_OFFER card, the main image must come from the app icon resource, and the cta
        // text labels a visible button.
        OfferViewHolder rate = card("{line2:'a',line3:'b',cta:'Rate'}", Offer.RATE_OFFER);
        ImageView rateImage = rate.findViewById(R.id.main_image);
        assertEquals(R.drawable.app_icon, shadowOf(rateImage.getDrawable()).getCreatedFromResId());
        assertEquals("Rate", rate.getActionButton().getText().toString());
        assertEquals(View.VISIBLE, rate.getActionButton().getVisibility());

        OfferViewHolder special = card("{line1:'S',line2:'a',line3:'b',importance:'special',animation:'rotate'}", 0);
        // A card marked special has no thumb image. It paints its first child with the
        // special_card_background color.
        assertNull(special.findViewById(R.id.thumb_image));
        assertEquals(activity.getColor(R.color.special_card_background), ((ColorDrawable) special.getChildAt(0).getBackground()).getColor());
        // only the special card starts the animation loop
        assertNotNull(special.animationHandler);
        assertNull(large.animationHandler);

        // the loop ends when the card is refreshed to a plain offer, or leaves the window mid-run
        ShadowChoreographer.setPaused(true); // frames then run as the clock moves
        LinearLayout window = new LinearLayout(activity);
        activity.setContentView(window);
        window.addView(special);
        // A second special card, this one with a scale animation, so both ways of ending a loop
        // can be checked side by side.
        OfferViewHolder other = card("{line1:'S',line2:'a',line3:'b',importance:'special',animation:'scale'}", 0);
        window.addView(other);
        // Four seconds of frames let both loops run before they are stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Refreshing the card to an offer that is not special must stop its rotation, even though
        // the new offer still names an animation.
        special.refresh(new Gson().fromJson("{line1:'P',line2:'a',line3:'b',animation:'rotate'}", Offer.class));
        window.removeView(other);
        // The scale is sampled right after the card leaves the window. The 30 one-second steps
        // below must leave it exactly unchanged and keep the refreshed card's rotation at exactly
        // 0.
        float scale = other.getChildAt(0).getScaleX();
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0f, special.getChildAt(0).getRotation(), 0f);
            assertEquals(scale, other.getChildAt(0).getScaleX(), 0f);
        }
    }

    private OfferViewHolder card(String json, int type) {
        Offer offer = new Gson().fromJson(json, Offer.class);
        // Type 0 is used for ordinary cards; the offer type is set before the card is built so
        // that setOffer sees it.
        offer.setOfferType(type);
        OfferViewHolder card = new OfferViewHolder(activity);
        card.setOffer(offer);
        return card;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void holderForOffer() {
        OfferViewsListLayout list = new OfferViewsListLayout(activity);
        Offer a = new Offer(), b = new Offer();
        // A child that is not a holder is added first, so the lookup must skip views that are not
        // cards.
        list.addView(new TextView(activity));
        OfferViewHolder holderA = holder(list, a), holderB = holder(list, b);
        assertSame(holderA, list.holderForOffer(a));
        assertSame(holderB, list.holderForOffer(b));
        // A new Offer with the same default fields finds no card. The lookup therefore follows the
        // Offer instance given to each card, and null finds nothing.
        assertNull(list.holderForOffer(new Offer()));
        assertNull(list.holderForOffer(null));
    }

    private OfferViewHolder holder(OfferViewsListLayout list, Offer offer) {
        OfferViewHolder holder = new OfferViewHolder(activity);
        holder.setOffer(offer);
        list.addView(holder);
        return holder;
    }
}
