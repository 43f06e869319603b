/*
 * Adds the offer list and the redeem and FAQ click handlers to the shared toolbar binding. It
 * keeps the two clickable views in its own fields so unbind can detach their listeners, then hands
 * the shared fields to the base unbind last.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.view.OfferViewsListLayout;

/**
 * Binds the offer list and the redeem and FAQ buttons on top of the bindings made by
 * BaseActivity_ViewBinding.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View redeemView;
  private View faqView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.offersList = Utils.findRequiredViewAsType(source, R.id.offers_list, "field 'offersList'", OfferViewsListLayout.class);
    view = Utils.findRequiredView(source, R.id.redeem_button, "method 'onRedeemClicked'");
    redeemView = view;
    // The debouncing listener collapses rapid repeat taps into one call, so a double tap opens one
    // screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedeemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.faq_button, "method 'onFaqClicked'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offersList = null;

    // Listeners are removed before the views are dropped, so a late click cannot reach an activity
    // whose bindings are gone.
    redeemView.setOnClickListener(null);
    redeemView = null;
    faqView.setOnClickListener(null);
    faqView = null;

    super.unbind();
  }
}
