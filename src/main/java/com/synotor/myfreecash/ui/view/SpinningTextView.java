/*
 * Shows a generated winning message that slides across its parent like a ticker and starts again
 * after each pass. startAnimating places the text just past the parent's right edge and posts
 * internalAnimation. internalAnimation reveals the parent with a slide, sets the text, measures it
 * and animates translationX to minus its width. The view listens to its own animation, so
 * onAnimationEnd restarts the loop while the view is attached. isRunning and animationDuration
 * carry state from one pass to the next, and onDetachedFromWindow drops any pending posts.
 */
package com.synotor.myfreecash.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.myfreecash.utils.StringGenerator;
import com.synotor.myfreecash.utils.StringUtils;

public class SpinningTextView extends AppCompatTextView implements Animator.AnimatorListener {

    public static final int DURATION_MILLIS = 10000;
    private Handler handler;
    private int animationDuration = DURATION_MILLIS;

    public boolean isRunning() {
        return isRunning;
    }

    private boolean isRunning = false;

    public SpinningTextView(Context context) {
        super(context);
        isRunning = false;
    }

    public SpinningTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isRunning = false;
    }

    public SpinningTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRunning = false;
    }

    public void startAnimating() {
        isRunning = true;
        // Call this only while the view has a ViewGroup parent, because the parent's width sets
        // where the text starts.
        ViewGroup parent = (ViewGroup) getParent();
        setTranslationX(parent.getWidth());

        // The handler is created once and reused, so onDetachedFromWindow can clear every post
        // made through it.
        if (handler == null)
            handler = new Handler();

        // A zero delay still runs the slide on a later turn of the message loop, not inside this
        // call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                internalAnimation();
            }
        }, 0L);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The first pass uses DURATION_MILLIS (10000 ms), and every restart after an animation
        // ends uses 20000 ms. A view that has left the window has no parent to slide in, so the
        // loop stops there.
        animationDuration = 20000;
        if (isAttachedToWindow()) startAnimating(); else isRunning = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clearAnimation();

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void internalAnimation() {
        ViewGroup parent = (ViewGroup) getParent();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.LEFT);
        // The transition is scoped to the grandparent, so the parent's change to VISIBLE animates
        // in from the left edge.
        TransitionManager.beginDelayedTransition((ViewGroup) parent.getParent(), slide);
        parent.setVisibility(View.VISIBLE);
        setSelected(true);

        String message = StringGenerator.generateWinningMessage(getContext());
        setText(StringUtils.fromHTML(message));

        // measure(0, 0) passes unspecified specs, so the width is the full message's width. For
        // example, text 600 px wide ends at translationX -600, fully past the left edge.
        measure(0, 0);
        int measuredWidth = getMeasuredWidth();
        animate().translationX(-measuredWidth).setDuration(animationDuration).setListener(this).start();
    }
}
