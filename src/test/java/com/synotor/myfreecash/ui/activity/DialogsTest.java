/*
 * Exercises GenericDialogFramgent, ProgressIndicatorDialog, the tutorial and BaseActivity's
 * API-error handling inside the app's own activities. Most tests use a FAQActivity built fresh
 * after TestBackend resets shared state. Dialog fragments are shown through the activity's
 * fragment manager, and the main looper is idled so their views exist before being read. Buttons
 * are found by the tag given in their ButtonDescription and then clicked. isAdded tells whether a
 * click dismissed the dialog.
 */
package com.synotor.myfreecash.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.TestBackend;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent.Builder;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent.ButtonDescription;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;

/** J9: the dialogs, hosted in the app's own activities. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FAQActivity a;

    @Before
    public void setUp() {
        TestBackend.start();
        a = Robolectric.buildActivity(FAQActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View show(GenericDialogFramgent f) {
        // The tag is null, so fragments are found later by scanning getFragments rather than by
        // tag.
        f.show(a.getFragmentManager(), null);
        // show only commits a transaction; getView stays null until the looper runs it.
        idle();
        return f.getView();
    }

    private static <T> T fragment(BaseActivity x, Class<T> type) {
        // Returns the first fragment of the type in the manager's order, or null if none is
        // attached.
        for (Object f : x.getFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void messageAndButtons() {
        // Slots 1 and 2 count clicks on the buttons with ids 1 and 2; slot 0 stays unused.
        int[] runs = new int[3];
        // The shown body drops the <b> tags but keeps the newline, giving "Hi\nthere".
        GenericDialogFramgent f = new Builder().message("<b>Hi</b>\nthere")
                .addButton(new ButtonDescription("Yes", 1))
                .addButton(new ButtonDescription("No", 2, false)).build();
        f.addListnerForButtonWithId(() -> runs[1]++, 1);
        f.addListnerForButtonWithId(() -> runs[2]++, 2);
        View v = show(f);
        assertEquals("Hi\nthere", text(v, R.id.body));
        // Without showConfirmationButton, the checkbox stays hidden.
        assertEquals(View.GONE, v.findViewById(R.id.checkbox).getVisibility());
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.horizontal_button_container)).getChildCount());
        // Each button carries its id as its view tag, so an Integer tag finds it.
        v.findViewWithTag(2).performClick();
        idle();
        assertEquals(1, runs[2]);
        assertTrue(f.isAdded());
        v.findViewWithTag(1).performClick();
        idle();
        assertEquals(1, runs[1]);
        assertFalse(f.isAdded());

        // a second dialog from the same Builder keeps the order, the last button added first
        Builder twice = new Builder().message("m").addButton(new ButtonDescription("Yes", 1))
                .addButton(new ButtonDescription("No", 2));
        // The first dialog stays shown; only the second one's button row is inspected.
        show(twice.build());
        ViewGroup row = show(twice.build()).findViewById(R.id.horizontal_button_container);
        assertEquals(2, row.getChildAt(0).getTag());

        // When no buttons are added, the builder supplies a single OK button that dismisses the
        // dialog.
        GenericDialogFramgent ok = new Builder().message("m").build();
        ViewGroup buttons = show(ok).findViewById(R.id.horizontal_button_container);
        assertEquals(1, buttons.getChildCount());
        Button b = (Button) buttons.getChildAt(0);
        assertEquals(a.getString(android.R.string.ok), b.getText().toString());
        b.performClick();
        idle();
        assertFalse(ok.isAdded());
    }

    @Test
    public void confirmFirstBlocksClicksUntilTicked() {
        int[] runs = {0};
        GenericDialogFramgent f = new Builder().message("m").showConfirmationButton(true).build();
        f.addListnerForButtonWithId(() -> runs[0]++, GenericDialogFramgent.CONTINUE_BUTTON_TAG);
        View v = show(f);
        View ok = v.findViewWithTag(GenericDialogFramgent.CONTINUE_BUTTON_TAG);
        // Clicking before the box is ticked only shows a toast: the listener doesn't run and the
        // dialog stays.
        ok.performClick();
        idle();
        assertEquals(a.getString(R.string.dialog_confirm_reading), ShadowToast.getTextOfLatestToast());
        assertEquals(0, runs[0]);
        assertTrue(f.isAdded());
        CheckBox box = v.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        ok.performClick();
        idle();
        assertEquals(1, runs[0]);
        assertFalse(f.isAdded());
    }

    @Test
    public void inputLayoutAndImage() {
        // A custom layout holding the refferal_input field, which receives the input text and
        // hint.
        GenericDialogFramgent in = new Builder().withLayout(R.layout.dialog_referral_code)
                .withInputText("ABC").withInputHint("code").build();
        EditText e = show(in).findViewById(R.id.refferal_input);
        assertEquals("ABC", e.getText().toString());
        assertEquals("code", e.getHint().toString());
        e.setText("XYZ");
        // getInput reads the field's current text, not the value first given to the builder.
        assertEquals("XYZ", in.getInput());

        GenericDialogFramgent img = new Builder().message("m").drawable(R.drawable.gift).build();
        ImageView iv = show(img).findViewById(R.id.image_view);
        assertNotNull(iv.getDrawable());
        // A dialog without the input layout reports null input.
        assertNull(img.getInput());
    }

    @Test
    public void progressShowsAndHides() {
        // hideDialog takes no argument, so it acts on the dialog that showDialog put up.
        ProgressIndicatorDialog.showDialog(a, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressIndicatorDialog && d.isShowing());
        ProgressIndicatorDialog.hideDialog();
        assertFalse(d.isShowing());
    }

    @Test
    public void tutorialPagesThenFinish() {
        // On this launch MainActivity adds the tutorial dialog during setup.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        TutorialFragmentDialog t = fragment(m, TutorialFragmentDialog.class);
        View v = t.getView();
        ViewPager p = v.findViewById(R.id.view_pager);
        Button next = v.findViewById(R.id.next);
        assertEquals(3, p.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) v.findViewById(R.id.page_indicator)).getChildCount());
        // Clicks 1 and 2 move to pages 1 and 2. The button reads Next until the last page, where
        // it reads Finish, and the third click closes the tutorial.
        for (int i = 1; i < 3; i++) {
            next.performClick();
            idle();
            assertEquals(i, p.getCurrentItem());
            assertEquals(m.getString(i == 2 ? R.string.finish : R.string.next), next.getText().toString());
        }
        next.performClick();
        idle();
        // Finishing clears the first-opened flag, which is what keeps the tutorial away on the
        // next launch.
        assertFalse(AppCache.defaultCache().isFirstOpened());
        assertFalse(t.isAdded());
        // Lets the first launch's user-details answer arrive before the second activity is built.
        TestBackend.await(() -> MainActivity.userDetails != null);
        // the next launch shows no tutorial
        assertNull(fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), TutorialFragmentDialog.class));
    }

    @Test
    public void apiErrors() {
        // A no-internet error shows a plain Dialog, found through ShadowDialog, whose alertTitle
        // view holds the no-internet title.
        a.handleAPIError(new AppError(new Exception("x", new UnknownHostException())));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.no_internet_connection_title), text(d.getWindow().getDecorView(), R.id.alertTitle));

        // Any other error goes through GenericDialogFramgent instead, with the generic
        // something_wrong body.
        a.handleAPIError(new AppError(500, "x"));
        idle();
        GenericDialogFramgent g = fragment(a, GenericDialogFramgent.class);
        assertEquals(a.getString(R.string.something_wrong), text(g.getView(), R.id.body));
    }
}
