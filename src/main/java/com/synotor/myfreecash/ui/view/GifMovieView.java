/*
 * Decodes a GIF into an android.graphics.Movie and plays it in a loop. The three inflation
 * constructors read it from a fixed asset, and the fourth constructor and setAll read it from a
 * caller's stream. Each onDraw picks the frame from the time since the first draw, draws it at
 * offset (10, 10) and calls invalidate, so drawing repeats while the view is shown. mMoviestart is
 * set once and never reset, so setAll swaps the movie without restarting the clock.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
    private Movie mMovie;
    /**
     * Uptime in milliseconds of the first draw; 0 means playback has not started yet.
     */
    private long mMoviestart;

    private InputStream mStream;

    public GifMovieView(final Context context) {
        super(context);
        try{
            mStream = context.getAssets().open("SocialRewards_GIF_1.gif");
            mMovie = Movie.decodeStream(mStream);
            // The asset stream is closed once decoded; an IOException from open leaves mMovie
            // null.
            mStream.close();
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public GifMovieView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        try{
            mStream = context.getAssets().open("SocialRewards_GIF_1.gif");
            mMovie = Movie.decodeStream(mStream);
            mStream.close();
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public GifMovieView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        try{
            mStream = context.getAssets().open("SocialRewards_GIF_1.gif");
            mMovie = Movie.decodeStream(mStream);
            mStream.close();
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public GifMovieView(final Context context, InputStream stream) {
        super(context);
        // The caller's stream is decoded but not closed here, so closing it stays with the caller.
        mStream = stream;
        mMovie = Movie.decodeStream(mStream);
    }

    public void setAll(final InputStream stream) {
        mStream = stream;
        mMovie = Movie.decodeStream(mStream);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.TRANSPARENT);
            super.onDraw(canvas);
            final long now = SystemClock.uptimeMillis();

            if (mMoviestart == 0)
                mMoviestart = now;

            // Elapsed time modulo duration loops the GIF: 2500 ms elapsed with a 1000 ms movie
            // shows the frame at 500 ms. A single-frame movie has zero duration and stays on its
            // frame. A null movie throws here, and the catch below means nothing is drawn.
            final int relTime = mMovie.duration() == 0 ? 0 : (int)((now - mMoviestart) % mMovie.duration());
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 10, 10);
            // Schedules the next draw; without it the view would stop on a single frame.
            invalidate();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
