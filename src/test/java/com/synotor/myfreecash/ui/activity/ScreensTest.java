/*
 * Drives four screens under Robolectric and checks what each one shows and where its taps lead.
 * The screens are the offer wall's web page with its progress dialog and link handling, the FAQ
 * list with expandable answers, the redeem list grouped under headers, and the plain web screen
 * with its back button. Each test builds its activity through open, then reads real views or the
 * shadows Robolectric keeps for web views, activities, dialogs and toasts. setUp runs
 * TestBackend.start and ProgressIndicatorDialog.hideDialog before every test.
 */
package com.synotor.myfreecash.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.TestBackend;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        ProgressIndicatorDialog.hideDialog();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its listeners are attached before the test reads them. A null intent gives the
        // activity no extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View row, int id) {
        // Casts without a check, so a missing id or a view that is not a TextView throws and fails
        // the test at that point.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void offerWallLoadsTheUsersWallAndOnlyHttpsLinksLeave() {
        AnnecyActivity a = open(AnnecyActivity.class, null);
        WebView web = a.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // Country and language from the default locale must open the query, with country first.
        // Each value must be followed by "&", so a value that is only a prefix of the real one
        // does not pass; for example, the en_US locale needs "?country=US&language=en&".
        assertTrue(url, url.contains("?country=" + Locale.getDefault().getCountry()
                + "&language=" + Locale.getDefault().getLanguage() + "&"));
        // The user id must be the guid that AppCache hands out, which ties the wall to the cached
        // user.
        assertTrue(url, url.contains("&user_id=" + AppCache.defaultCache().getUserGuid() + "&"));

        // The progress dialog must be the latest dialog and still showing while the page loads.
        // The test calls onPageFinished on the client itself, and that call alone must hide the
        // dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressIndicatorDialog && progress.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertFalse(progress.isShowing());

        // An https link is taken over by the screen (true) and handed to the system as an
        // ACTION_VIEW intent carrying the same URL. An http link returns false, so the WebView
        // keeps it and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://wall.example/offer"));
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://wall.example/offer", out.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://wall.example/page"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The error's description must reach the user unchanged as a toast.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "no connection", url);
        assertEquals("no connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqShowsEveryQuestionAndARowTapTogglesItsAnswer() {
        FAQActivity a = open(FAQActivity.class, null);
        // The title is looked up from the decor view because the action bar title lies outside the
        // content view.
        assertEquals(a.getString(R.string.action_faq), text(a.getWindow().getDecorView(), R.id.action_bar_title));
        String[] questions = a.getResources().getStringArray(R.array.questions);
        String[] answers = a.getResources().getStringArray(R.array.answers);
        ViewGroup rows = a.findViewById(R.id.container);
        // The screen needs one row per question, in array order. Each answer is paired with its
        // question by index, so the answers array must be at least as long as the questions array.
        assertEquals(questions.length, rows.getChildCount());
        for (int i = 0; i < questions.length; i++) {
            assertEquals(questions[i], text(rows.getChildAt(i), R.id.question));
            assertEquals(answers[i], text(rows.getChildAt(i), R.id.content));
        }
        // Uses the second row, so this needs at least two questions; answers start hidden.
        View row = rows.getChildAt(1);
        View answer = row.findViewById(R.id.content);
        assertEquals(View.GONE, answer.getVisibility());
        // A tap on the row's container shows the answer, and a tap on its arrow hides it again.
        // The looper is idled after each tap so that work posted by the tap runs before the next
        // step.
        row.findViewById(R.id.container).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.arrow).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void redeemGroupsTheOptionsUnderTheFourHeadersAndShowsTheBalance() {
        // Gson's lenient parsing accepts the unquoted keys and values. There are five options of
        // four types, and the two paypal options are not next to each other in the input.
        UserDetails details = new Gson().fromJson("{user_balance:1200,redeem_options:[{type:amazon,text:A},"
                + "{type:paypal,text:P1},{type:'bank transfer',text:B},{type:'Google Play',text:G},"
                + "{type:paypal,text:P2}]}", UserDetails.class);
        RedeemActivity a = open(RedeemActivity.class, new Intent().putExtra(BaseActivity.USER_DETAILS, details)
                .putExtra(RedeemActivity.USER_INERNAL_ID, "guid-1"));
        // The balance is shown as the plain integer string.
        assertEquals("1200", text(a.getWindow().getDecorView(), R.id.balance_text_view));
        ViewGroup list = a.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand with a tall exact height, 20000 px. This lets
        // the list bind every row as a child view instead of only the rows that fit on a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows carry the id R.id.header and show their text in that same view; option
            // rows show theirs in R.id.message.
            shown.add(text(row, row.getId() == R.id.header ? R.id.header : R.id.message));
        }
        // Headers must come in a fixed order: paypal_cash, amazon_voucher, google_play_voucher,
        // then bank_transfer, whatever the order in the JSON. Options of the same type keep their
        // input order, so P1 comes before P2 even though they were apart in the input.
        assertEquals(List.of(a.getString(R.string.paypal_cash), "P1", "P2", a.getString(R.string.amazon_voucher), "A",
                a.getString(R.string.google_play_voucher), "G", a.getString(R.string.bank_transfer), "B"), shown);
    }

    @Test
    public void simpleWebLoadsItsUrlOrStaysBlankAndBackReturnsToMain() {
        String url = "https://service.example/surveys";
        // The URL in the WEB_URL extra must be loaded exactly as given.
        SimpleWebActivity a = open(SimpleWebActivity.class, new Intent().putExtra(SimpleWebActivity.WEB_URL, url));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        SimpleWebActivity blank = open(SimpleWebActivity.class, null);
        // Without the extra, nothing is loaded at all, so the last loaded URL stays null.
        assertNull(shadowOf((WebView) blank.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Back must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen, even
        // when no page was ever loaded.
        blank.findViewById(R.id.back_button).performClick();
        Intent back = shadowOf(blank).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(blank.isFinishing());
    }
}
