/*
 * Lists frequently asked questions. For each entry of the questions string array it inflates one
 * SimpleFAQView and pairs it with the answer at the same index in the answers array. The screen
 * title comes from the getActionBarTitle override.
 */
package com.synotor.myfreecash.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.view.SimpleFAQView;

public class FAQActivity extends BaseActivity {

    @BindView(R.id.container) LinearLayout containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_faq);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        String[] questions = this.getResources().getStringArray(R.array.questions);
        String[] answers = this.getResources().getStringArray(R.array.answers);

        // The loop bound is questions.length, so the answers array must have at least as many
        // entries. A shorter answers array throws ArrayIndexOutOfBoundsException, and any extra
        // answers are ignored.
        for (int i = 0; i < questions.length; i++) {
            // attachToRoot is false so the container's layout params apply, while the view itself
            // is added only once, by addView below.
            SimpleFAQView faqView = (SimpleFAQView) LayoutInflater.from(this).inflate(R.layout.item_faq, containerView, false);
            faqView.setQuestionTitle(questions[i]);
            faqView.setContent(answers[i]);
            containerView.addView(faqView);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.action_faq);
    }
}
