/*
 * Runs the whole app in one Robolectric test. TestBackend.start brings up the shared stub backend
 * and clears the static app state. MainActivity is then built, and the main looper is pumped until
 * its user details arrive. After that the balance view and the offer cards are read back, and the
 * decor view is rendered to a PNG. The order matters: the cards and the static balance view exist
 * only once the details have loaded, and layout must run before drawing so the bitmap has a size.
 */
package com.synotor.myfreecash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.ui.view.OfferViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.StubBackend;

/**
 * The start command (see README): starts the stub backend, launches the app in Robolectric
 * against it, prints what the main screen shows and writes a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must come before the activity is built, because start also nulls
        // MainActivity.userDetails. Otherwise a value left by an earlier test would end the wait
        // below at once.
        StubBackend backend = TestBackend.start();
        System.out.println("Stub backend at " + backend.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // userDetails is set only when the network answer is handled on the main looper, which
        // await keeps idling. That is why the balance and cards are read after it.
        TestBackend.await(() -> MainActivity.userDetails != null);

        System.out.println("Balance: " + MainActivity.coinBalanceView.getText());
        printCards(activity);
        View root = activity.getWindow().getDecorView();
        // The width is fixed at exactly 1080 pixels and the height is unspecified. The decor view
        // therefore takes whatever height its content asks for, and the screenshot is as tall as
        // the laid-out screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout with the measured size is needed before draw; a view that was never laid out has
        // zero size and draws nothing.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // ARGB_8888 keeps full colour and alpha. For PNG the quality argument of 100 is ignored,
        // since PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the directory the test runs in, and a
        // target folder must exist there.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /**
     * Walks the offers_list children in screen order and casts each one to OfferViewHolder, so any
     * other child type would throw ClassCastException.
     */
    private static void printCards(MainActivity activity) {
        android.view.ViewGroup list = activity.findViewById(R.id.offers_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            OfferViewHolder card = (OfferViewHolder) list.getChildAt(i);
            TextView firstLine = card.findViewById(R.id.first_line);
            // A hidden action button prints as empty brackets, e.g. "Card 3: title []".
            String cta = card.getActionButton().getVisibility() == View.VISIBLE ? card.getActionButton().getText().toString() : "";
            // Falls back to the model's own first line when the card's layout has no first_line
            // view.
            System.out.println("Card " + (i + 1) + ": " + (firstLine != null ? firstLine.getText() : card.getMainOffer().getFirstLine()) + " [" + cta + "]");
        }
    }
}
