/*
 * Adds a countdown gate to the offer row for video offers. startTimer counts down videoInterval
 * milliseconds, shows the remaining time as hh:mm:ss on the action button and keeps the button
 * disabled. onFinish restores the call-to-action text and sets timerFinished. onClick passes a
 * click to the stored listener only while timerFinished is true. setOffer and refresh read
 * videoInterval from the offer; refresh also rebinds and restarts the timer, and detaching cancels
 * any running countdown.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.offers.VideoOffer;

public class VideoOfferViewHolder extends OfferViewHolder implements View.OnClickListener {

    private View.OnClickListener listener;

    private CountDownTimer timer;

    private long videoInterval;

    /**
     * Starts true, so clicks go through until a countdown begins.
     */
    private boolean timerFinished = true;

    public VideoOfferViewHolder(Context context) {
        super(context);
    }

    public VideoOfferViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoOfferViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoOfferViewHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        // Both the whole row and the action button route through onClick here, so the timer gate
        // covers both.
        setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    public void setOffer(VideoOffer offer) {
        super.setOffer(offer);
        videoInterval = offer.getVideoInterval();
    }

    public void refresh(VideoOffer offer) {
        mainOffer = offer;
        // bind starts the animation loop again for a special offer, so the running one stops first.
        stopAnimating();
        bind(offer);
        videoInterval = offer.getVideoInterval();
        startTimer();
    }

    public void startTimer() {
        // Only one countdown runs at a time. Cancelling the old one keeps its onFinish from
        // re-enabling the button partway through the new one.
        if (timer != null)
            timer.cancel();

        timerFinished = false;
        actionButton.setVisibility(VISIBLE);

        timer = new CountDownTimer(videoInterval, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division. For example, 3725000 ms gives 3725 s; the
                // first loop takes one hour and leaves 125, the second takes two minutes and
                // leaves 5, shown as 01:02:05.
                int seconds = (int) millisUntilFinished / 1000;
                int hours = 0;
                int mins = 0;
                while (seconds > 3599) {
                    seconds -= 3600;
                    hours++;
                }
                while (seconds > 59) {
                    seconds -= 60;
                    mins++;
                }
                actionButton.setText(String.format("%02d:%02d:%02d", hours, mins, seconds));
                actionButton.setEnabled(false);

            }

            @Override
            public void onFinish() {
                actionButton.setEnabled(true);
                actionButton.setText(actionButton.getContext().getResources().getString(R.string.video_offer_call_to_action));
                timerFinished = true;
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        if (timerFinished && listener != null)
            listener.onClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks from writing to a button that is off screen. timerFinished keeps
        // its current value, so a countdown cut short leaves clicks blocked until startTimer runs
        // again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
