/*
 * Shows one offer as a card. setOffer picks a layout from the offer's type and its special and
 * small flags, inflates it into this layout, binds the views through ButterKnife and fills text,
 * call-to-action and images. Special offers start an animation loop: internalAnimate posts
 * animateRandom 3 s later on animationHandler, and each animation's end listener calls
 * internalAnimate again. stopAnimating breaks the loop through the shared runningAnimation and
 * animationHandler, and refresh and onDetachedFromWindow call it. refresh needs a prior setOffer,
 * since it reads child 0.
 */
package com.synotor.myfreecash.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.callbacks.SimpleAnimatorCallback;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.utils.StringUtils;

import java.util.Random;

public class OfferViewHolder extends LinearLayout {
    /**
     * Length in milliseconds of one animator pass. With DEFAULT_REPEAT_COUNT 15 a repeating
     * animator runs 16 passes, 16 × 500 = 8000 ms, and the settle-back phase adds 500 ms, so one
     * animation lasts 8500 ms.
     */
    public static final int DEFAULT_ANIMAION_DURATION = 500;
    /**
     * Extra passes after the first; REVERSE mode runs every second pass backward, so after 16
     * passes a value ends at its start value.
     */
    public static final int DEFAULT_REPEAT_COUNT = 15;

    @Nullable
    @BindView(R.id.description)
    protected TextView description;
    @Nullable
    @BindView(R.id.first_line)
    protected TextView firstLine;
    @BindView(R.id.second_line)
    protected TextView secondLine;
    @BindView(R.id.third_line)
    protected TextView thirdLine;
    @BindView(R.id.action_button)
    protected Button actionButton;
    @BindView(R.id.main_image)
    protected ImageView mainImageView;
    @Nullable
    @BindView(R.id.thumb_image)
    protected ImageView thumbImage;

    /**
     * Created on the first internalAnimate and kept for later ones; new Handler() uses the looper
     * of the calling thread.
     */
    protected Handler animationHandler;
    /**
     * The animation last started, kept so stopAnimating can cancel it.
     */
    private Animator runningAnimation;
    protected Offer mainOffer;

    public OfferViewHolder(Context context) {
        super(context);
    }

    public OfferViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OfferViewHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Before setOffer has bound actionButton only the card gets the listener; call this after
     * setOffer to cover the button too.
     */
    public void setListener(OnClickListener listener){
        setOnClickListener(listener);
        if(actionButton != null){
            actionButton.setOnClickListener(listener);
        }
    }

    /**
     * Needs mainOffer set; null or empty URLs are skipped, and the rest are loaded into Glide's
     * cache through the application context without a target view.
     */
    public void precacheImages(){
        if(mainOffer.getImageUrl() != null && !"".equals(mainOffer.getImageUrl())){
            Glide.with(getContext().getApplicationContext()).load(mainOffer.getImageUrl()).preload();
        }
        if(mainOffer.getIconUrl() != null && !"".equals(mainOffer.getIconUrl())){
            Glide.with(getContext().getApplicationContext()).load(mainOffer.getIconUrl()).preload();
        }
    }

    public void setOffer(Offer offer){
        this.mainOffer = offer;

        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is inflated without attaching so ButterKnife can bind its ids first; bind
        // below reads those fields, so this order must stay.
        View view = LayoutInflater.from(getContext()).inflate(findLayoutForOffer(offer),this,false);
        ButterKnife.bind(this,view);
        addView(view);
        bind(offer);

    }

    /**
     * Requires setOffer to have run, since child 0 is used. The running animation and pending
     * animation starts are dropped before the card is rebuilt for the new offer.
     */
    public void refresh(Offer offer){
        // clearAnimation stops view Animations only; the property animators are stopped by
        // stopAnimating.
        this.clearAnimation();
        this.getChildAt(0).clearAnimation();
        this.mainOffer = offer;
        stopAnimating();

        // Drops the old card so setOffer adds the new one as the only child.
        removeAllViews();
        setOffer(offer);
    }

    public Button getActionButton() {
        return actionButton;
    }

    public Offer getMainOffer() {
        return mainOffer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps a pending post from starting an animation on a detached view.
        stopAnimating();
    }

    /**
     * Cancels the running animation, then drops the delayed animation starts still pending
     * (including the one its end listener posts), so the loop does not start again.
     */
    protected void stopAnimating() {
        if (runningAnimation != null) runningAnimation.cancel();
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Needs the views bound by setOffer; firstLine and description are checked for null before
     * use.
     */
    protected void bind(Offer offer){
        //bind the first line
        bindFirstLine(offer);
        //bind the second and third lines
        bindDefaults(offer);
        //bind the CTA
        bindCTA(offer);
        //bind the image
        bindImage(offer);
        //special offers are animated
        if(offer.isSpecial()){
            // Each bind of a special offer queues one new animation start; refresh stops the
            // previous loop before rebinding.
            internalAnimate();
        }
        //set the description
        if(!TextUtils.isEmpty(offer.getDescription()) && description != null){
            description.setText(offer.getDescription());
        }
    }

    /**
     * The rate offer always gets the rate-us layout. Otherwise the layout depends on special and
     * small: four combinations.
     */
    @LayoutRes
    private int findLayoutForOffer(Offer offer){
        // Checked first, so a rate offer ignores its special and small flags.
        if(offer.offerType() == Offer.RATE_OFFER){
            return R.layout.item_rate_us;
        }
        // Example: special and small gives item_small_offer_special, neither gives
        // item_large_offer.
        return offer.isSpecial()?offer.isOfferSmall()?R.layout.item_small_offer_special:R.layout.item_large_offer_special:offer.isOfferSmall()?R.layout.item_small_offer:R.layout.item_large_offer;
    }

    private void bindDefaults(Offer offer){
        // These two are required bindings in every layout, so they need no null check.
        secondLine.setText(StringUtils.fromHTML(offer.getSecondLine()));
        thirdLine.setText(StringUtils.fromHTML(offer.getThirdLine()));
    }

    private void bindFirstLine(Offer offer){
        if(firstLine != null){
            firstLine.setText(StringUtils.fromHTML(offer.getFirstLine()));
        }
    }

    /**
     * A null or empty CTA hides the button with GONE, so it takes no space.
     */
    private void bindCTA(Offer offer){
        if(!TextUtils.isEmpty(offer.getCta())){
            actionButton.setText(offer.getCta());
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
        }
    }

    /**
     * The rate offer gets no images.
     */
    private void bindImage(Offer offer){
        //large offers show the icon in the "thumb" and the image as the main one, small offers show the icon as the main image
        if(offer.offerType() != Offer.RATE_OFFER) {
            if (!offer.isOfferSmall()) {
                //this is big offer
                //small thumbnail image
                if (offer.getIconUrl() != null) {
                    Glide.with(getContext().getApplicationContext())
                            .load(offer.getIconUrl())
                            .apply(RequestOptions.centerInsideTransform())
                            .into(thumbImage);
                } else {
                    // Without an icon URL the offer's local icon is loaded instead, without the
                    // centerInside transform.
                    Glide.with(getContext().getApplicationContext())
                            .load(offer.getLocalIcon())
                            .into(thumbImage);
                }
                //main image
                Glide.with(getContext().getApplicationContext())
                        .load(offer.getImageUrl())
                        .apply(RequestOptions.centerCropTransform())
                        .into(mainImageView);
            } else {
                //this is small offer
                //icon as the main image
                if (offer.getIconUrl() != null) {
                    Glide.with(getContext().getApplicationContext())
                            .load(offer.getIconUrl())
                            .apply(RequestOptions.centerInsideTransform())
                            .into(mainImageView);
                } else {
                    Glide.with(getContext().getApplicationContext())
                            .load(offer.getLocalIcon())
                            .into(mainImageView);
                }
                // The main image of a small offer is not shown, only loaded into Glide's cache.
                if (offer.getImageUrl() != null) {
                    Glide.with(getContext().getApplicationContext())
                            .load(offer.getImageUrl())
                            .preload();
                }
            }
        }
    }

    /**
     * Each call queues one more delayed start; removeCallbacksAndMessages(null) in stopAnimating
     * drops them all.
     */
    private void internalAnimate(){
        if(animationHandler == null){
            animationHandler = new Handler();
        }
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateRandom();
            }
        },3000);
    }

    /**
     * An empty animation name picks one of three animations uniformly at random; for example 1
     * gives rotateView. A name matches case-insensitively, so COLOR works; an unknown name starts
     * nothing, and with no end listener to call internalAnimate the loop ends there.
     */
    private void animateRandom(){
        if(TextUtils.isEmpty(mainOffer.getAnimation())){
            //random it
            int animation = new Random().nextInt(3);
            switch (animation){
                case 0:
                    scaleView();
                    break;
                case 1:
                    rotateView();
                    break;
                case 2:
                    animatColors();
                    break;
            }
        } else {
            //check Animation type
            if(mainOffer.getAnimation().equalsIgnoreCase("color")){
                animatColors();
            } else if(mainOffer.getAnimation().equalsIgnoreCase("scale")){
                scaleView();
            } else if(mainOffer.getAnimation().equalsIgnoreCase("rotate")){
                rotateView();
            }
        }
    }

    /**
     * Pulses child 0 between 0.998 and 1.02 scale for 16 passes (8000 ms), then eases it to 1.0
     * over 500 ms; the end listener queues the next start 3000 ms later, so one cycle takes about
     * 11.5 s.
     */
    private void scaleView(){
        //scale the first element in the view - it should always be the whole view
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(getChildAt(0),View.SCALE_X, 0.998F, 1.02F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(getChildAt(0),View.SCALE_Y, 0.998F, 1.02F);
        animatorX.setRepeatCount(DEFAULT_REPEAT_COUNT);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setRepeatCount(DEFAULT_REPEAT_COUNT);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);
        //this will be 100% size
        ObjectAnimator setAnimatorX = ObjectAnimator.ofFloat(getChildAt(0),View.SCALE_X, 1.0F);
        ObjectAnimator setAnimatorY = ObjectAnimator.ofFloat(getChildAt(0),View.SCALE_Y, 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DEFAULT_ANIMAION_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);

        AnimatorSet setSet = new AnimatorSet();
        setSet.setDuration(DEFAULT_ANIMAION_DURATION);
        setSet.setInterpolator(new DecelerateInterpolator());
        setSet.play(setAnimatorY).with(setAnimatorX);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.addListener(new SimpleAnimatorCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //repeat
                internalAnimate();
            }
        });
        finalSet.setInterpolator(new AccelerateInterpolator());
        finalSet.playSequentially(animatorSet,setSet);
        // Stored before start so stopAnimating can cancel it while it runs.
        runningAnimation = finalSet;
        finalSet.start();
    }

    private void rotateView(){
        // Rocks child 0 between -1 and 1 degrees for 16 passes, ending at -1, then returns it to 0
        // over 500 ms before queueing the next start.
        ObjectAnimator animation = ObjectAnimator.ofFloat(getChildAt(0),View.ROTATION,-1.0F,1.0F);
        animation.setDuration(DEFAULT_ANIMAION_DURATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(DEFAULT_REPEAT_COUNT);
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator otherAnimation = ObjectAnimator.ofFloat(getChildAt(0),View.ROTATION,0.0F);
        otherAnimation.setDuration(DEFAULT_ANIMAION_DURATION);
        otherAnimation.setInterpolator(new DecelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.addListener(new SimpleAnimatorCallback(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //repeat
                internalAnimate();
            }
        });
        // The return to 0 follows the rocking, and the end listener fires only after both.
        set.playSequentially(animation,otherAnimation);
        runningAnimation = set;
        set.start();
    }

    /**
     * Fades the first and second lines from white to the orange color and back for 16 passes, then
     * from orange to white once, then queues the next start. Without both lines nothing starts, so
     * the loop ends.
     */
    private void animatColors(){
        int colorTo = ResourcesCompat.getColor(getResources(), R.color.third_line_orange, getContext().getTheme());
        int colorFrom = Color.WHITE;

        if(firstLine != null && secondLine != null) {

            // ArgbEvaluator blends each color channel, so the text passes through in-between
            // colors rather than jumping.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),colorFrom,colorTo);
            colorAnimation.setDuration(DEFAULT_ANIMAION_DURATION);
            colorAnimation.setRepeatCount(DEFAULT_REPEAT_COUNT);
            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // The animated value is an Integer color, unboxed by the cast.
                    firstLine.setTextColor((int) animator.getAnimatedValue());
                }
            });
            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(),colorFrom,colorTo);
            colorAnimation2.setDuration(DEFAULT_ANIMAION_DURATION);
            colorAnimation2.setRepeatCount(DEFAULT_REPEAT_COUNT);
            colorAnimation2.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    secondLine.setTextColor((int) animator.getAnimatedValue());
                }
            });

            ValueAnimator colorAnimation3 = ValueAnimator.ofObject(new ArgbEvaluator(),colorTo,colorFrom);
            colorAnimation3.setDuration(DEFAULT_ANIMAION_DURATION);
            colorAnimation3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    firstLine.setTextColor((int) animator.getAnimatedValue());
                }
            });
            ValueAnimator colorAnimation4 = ValueAnimator.ofObject(new ArgbEvaluator(),colorTo,colorFrom);
            colorAnimation4.setDuration(DEFAULT_ANIMAION_DURATION);
            colorAnimation4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    secondLine.setTextColor((int) animator.getAnimatedValue());
                }
            });

            // firstSet runs both lines in step; finalSet plays it and then secondSet.
            AnimatorSet firstSet = new AnimatorSet();
            firstSet.play(colorAnimation).with(colorAnimation2);
            AnimatorSet secondSet = new AnimatorSet();
            secondSet.play(colorAnimation3).with(colorAnimation4);
            AnimatorSet finalSet = new AnimatorSet();
            finalSet.addListener(new SimpleAnimatorCallback(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // cancel also runs onAnimationEnd, so a stopped animation still leaves both
                    // lines white.
                    secondLine.setTextColor(Color.WHITE);
                    firstLine.setTextColor(Color.WHITE);
                    //repeat
                    internalAnimate();
                }
            });
            finalSet.playSequentially(firstSet,secondSet);
            runningAnimation = finalSet;
            finalSet.start();
        } //if lines are != null
    }
}
