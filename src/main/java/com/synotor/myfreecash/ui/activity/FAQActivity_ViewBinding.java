/*
 * Adds the FAQ screen's required container to the shared toolbar binding, binding it after the
 * base fields and clearing it before handing unbind to the base class.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

/**
 * Binds containerView on top of the bindings made by BaseActivity_ViewBinding.
 */
public class FAQActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FAQActivity target;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target, View source) {
    super(target, source);

    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FAQActivity target = this.target;
    // Each level keeps its own target reference, so this check and the base class's check each
    // reject a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;

    super.unbind();
  }
}
