/*
 * Expandable question-and-answer item. After inflation it binds its children with ButterKnife and
 * marks itself collapsed. A tap on the question or arrow flips the state and animates the parent's
 * layout change through TransitionManager. It also shows or hides the divider and answer, moves
 * the arrow between vertical center and bottom and turns it 180 degrees. setQuestionTitle and
 * setContent need the fields bound in onFinishInflate.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synotor.myfreecash.R;

public class SimpleFAQView extends RelativeLayout {
    /**
     * True when the answer is hidden; onFinishInflate sets it without changing visibility, so the
     * layout has to start with divider and content hidden.
     */
    private boolean collapsed;

    @BindView(R.id.question)
    TextView questionTextView;
    @BindView(R.id.content)
    TextView contentTextView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.arrow)
    ImageView arrowImageView;

    public SimpleFAQView(Context context) {
        super(context);
    }

    public SimpleFAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFAQView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SimpleFAQView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setQuestionTitle(String title){
        questionTextView.setText(title);
    }

    public void setContent(String content){
        contentTextView.setText(content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collapsed = true;
        bind();
    }

    @OnClick(value = {R.id.question, R.id.arrow})
    void onItemClicked(){
        collapsed = !collapsed;
        // Begun on the parent before the changes below, so this view's height change is animated
        // in the parent's layout; the parent must be a ViewGroup.
        TransitionManager.beginDelayedTransition((ViewGroup) getParent());
        if(collapsed){
            RelativeLayout.LayoutParams params = (LayoutParams)arrowImageView.getLayoutParams();
            // 0 removes a rule; TRUE enables it.
            params.addRule(ALIGN_PARENT_BOTTOM,0);
            params.addRule(CENTER_VERTICAL,TRUE);
            divider.setVisibility(GONE);
            contentTextView.setVisibility(GONE);
            // rotationBy is relative: expanding adds -180 and collapsing +180, so from 0 the arrow
            // alternates between -180 and 0, taking 400 ms each time.
            arrowImageView.animate().rotationBy(180).setDuration(400).start();
        } else {
            RelativeLayout.LayoutParams params = (LayoutParams)arrowImageView.getLayoutParams();
            params.addRule(ALIGN_PARENT_BOTTOM,TRUE);
            params.addRule(CENTER_VERTICAL,0);
            divider.setVisibility(VISIBLE);
            contentTextView.setVisibility(VISIBLE);
            arrowImageView.animate().rotationBy(-180).setDuration(400).start();
        }
    }

    private void bind(){
        ButterKnife.bind(this,this);
    }
}
