/*
 * Binds AnnecyActivity's root LinearLayout after the superclass binder has run with the same
 * target and view, and clears that field again on unbind.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class AnnecyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AnnecyActivity target;

  @UiThread
  public AnnecyActivity_ViewBinding(AnnecyActivity target) {
    // With no source given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnecyActivity_ViewBinding(AnnecyActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if R.id.root is missing or is not a LinearLayout; the string
    // names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnnecyActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    super.unbind();
  }
}
