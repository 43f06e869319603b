/*
 * Adds the redeem screen's required list to the shared toolbar binding, binding it after the base
 * fields and clearing it before handing unbind to the base class.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

/**
 * Binds recyclerView on top of the bindings made by BaseActivity_ViewBinding.
 */
public class RedeemActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RedeemActivity target;

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedeemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The base unbind runs last and clears the shared toolbar fields; it also rejects a repeated
    // unbind.
    super.unbind();
  }
}
