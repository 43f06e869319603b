/*
 * Binds a tutorial dialog's pager, page indicator and next button to views under the given root
 * and sends next-button clicks to onNextButtonClicked. The root is always passed in, as there is
 * no window-based constructor. Unbind clears the three fields and detaches the click listener, and
 * rejects a second call.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

/**
 * Binds the pager, its indicator and the next button, whose clicks go to onNextButtonClicked.
 */
public class TutorialFragmentDialog_ViewBinding implements Unbinder {
  private TutorialFragmentDialog target;

  private View nextView;

  @UiThread
  public TutorialFragmentDialog_ViewBinding(final TutorialFragmentDialog target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextButtonClicked'");
    // The same view serves as both the typed next field and the click source; castView checks it
    // really is a Button.
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    // Kept apart from target.next so unbind can still detach the listener after nulling the field.
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragmentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pageIndicator = null;
    target.next = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
