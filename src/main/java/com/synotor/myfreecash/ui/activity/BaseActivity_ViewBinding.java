/*
 * Wires a BaseActivity's toolbar, title, back button and balance fields to views found under a
 * root view, and clears them again on unbind. Subclass bindings call this constructor first and
 * this unbind last, so the shared fields are set before theirs and cleared after theirs.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

/**
 * Binds the toolbar views every screen shares. Only the balance view is required; the others may
 * be absent from a layout.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no root given, views are looked up in the whole window, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // An optional lookup leaves its field null when the id is absent from the layout.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actionBarTitle = Utils.findOptionalViewAsType(source, R.id.action_bar_title, "field 'actionBarTitle'", TextView.class);
    target.backButton = Utils.findOptionalViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    // A layout without balance_text_view makes this lookup throw IllegalStateException.
    target.coinBalance = Utils.findRequiredViewAsType(source, R.id.balance_text_view, "field 'coinBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.actionBarTitle = null;
    target.backButton = null;
    target.coinBalance = null;
  }
}
