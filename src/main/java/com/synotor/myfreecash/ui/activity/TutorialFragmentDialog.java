/*
 * Shows a non-cancelable three-page tutorial in a dialog, with a row of page dots and a single
 * Next button. The pager adapter fills each page from lines held in AppCache. Every page change,
 * whether by swipe or by the button, goes through onPageSelected, which moves the highlighted dot
 * and switches the button text to Finish on the last page. Pressing the button on the last page
 * notifies the host through TutorialFragmentDialogCallback and then dismisses the dialog; on
 * earlier pages it only advances one page.
 */
package com.synotor.myfreecash.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.utils.AppCache;

/**
 * Tutorial Dialog
 */
public class TutorialFragmentDialog extends DialogFragment {

    @BindView(R.id.view_pager)
    ViewPager pager;
    @BindView(R.id.page_indicator)
    LinearLayout pageIndicator;
    @BindView(R.id.next)
    Button next;
    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null, and
     * finishing the tutorial then just dismisses the dialog.
     */
    private TutorialFragmentDialogCallback callback;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are bound right after inflation, so pager, pageIndicator and next are usable by
        // the time onViewCreated runs.
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog,
        // hence the check; the layout is applied after super.onStart so the window is stretched to
        // full width while keeping its content height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Covers platform versions whose Fragment calls only onAttach(Activity); on newer versions
     * both overloads may run and assign the same host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TutorialFragmentDialogCallback) {
            this.callback = (TutorialFragmentDialogCallback) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TutorialFragmentDialogCallback) {
            this.callback = (TutorialFragmentDialogCallback) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the only way out is Finish
        // on the last page, which is also the only place the callback fires.
        setCancelable(false);
        pager.setAdapter(new PageIndicatorAdapter());
        pager.setCurrentItem(0);
        // The page listener fires only on changes, so page 0's dot has to be highlighted by hand
        // here.
        setPageIndicator(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Also reached for button-driven moves, because onNextButtonClicked changes pages
                // with setCurrentItem.
                setPageIndicator(position);
                checkNextButtonTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.next)
    void onNextButtonClicked() {
        // With getCount returning 3, the last index is 2: from page 0 or 1 the button advances,
        // and from page 2 it closes.
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            if (callback != null) {
                callback.onTutorialClosed();
            }
            dismiss();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    private void checkNextButtonTitle() {
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            next.setText(R.string.finish);
        } else {
            next.setText(R.string.next);
        }
    }


    /**
     * All dots are first reset to the default drawable and then the one at position is marked, so
     * only that one shows as selected; for example, position 1 with three dots leaves dots 0 and 2
     * default. The indicator layout needs a child for every page index.
     */
    private void setPageIndicator(int position) {
        Drawable selectedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_page_indicator_selected, getActivity().getTheme());
        Drawable defaultDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_page_indicator_default, getActivity().getTheme());
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            pageIndicator.getChildAt(i).setBackground(defaultDrawable);
        }
        pageIndicator.getChildAt(position).setBackground(selectedDrawable);
    }

    /**
     * Inflates a separate layout for each page and returns the page View itself as the key object,
     * which is why isViewFromObject compares by identity and destroyItem removes that object
     * directly.
     */
    public static class PageIndicatorAdapter extends PagerAdapter {

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            String title = AppCache.defaultCache().getTutorialLine(0);
            switch (position) {
                case 0:
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_first_tutorial, container, false);
                    if (title != null) {
                        ((TextView) view.findViewById(R.id.tutorial_title)).setText(title);
                    }
                    String upperLine = AppCache.defaultCache().getTutorialLine(1);
                    if (upperLine != null) {
                        ((TextView) view.findViewById(R.id.tutorial_first_upper_line)).setText(upperLine);
                    }
                    String bottomDisc = AppCache.defaultCache().getTutorialLine(2);
                    if (bottomDisc != null) {
                        ((TextView) view.findViewById(R.id.tutorial_first_lower_line)).setText(bottomDisc);
                    }
                    break;

                case 1:
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_second_tutorial, container, false);
                    if (title != null) {
                        ((TextView) view.findViewById(R.id.tutorial_title)).setText(title);
                    }
                    String upperSecondLine = AppCache.defaultCache().getTutorialLine(3);
                    if (upperSecondLine != null) {
                        ((TextView) view.findViewById(R.id.tutorial_second_lower_line)).setText(upperSecondLine);
                    }
                    break;
                // Position 2 is the only other index the pager requests, since getCount is 3.
                default:
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_last_tutorial, container, false);
                    String disc = AppCache.defaultCache().getTutorialLine(4);
                    if (disc != null) {
                        ((TextView) view.findViewById(R.id.tutorial_third_lower_line)).setText(disc);
                    }
                    break;
            }
            // Under the PagerAdapter contract the adapter adds the page to the container itself,
            // and the pager does not.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Implemented by the host activity to learn when the user has finished the tutorial.
     */
    public interface TutorialFragmentDialogCallback {
        void onTutorialClosed();
    }

}
