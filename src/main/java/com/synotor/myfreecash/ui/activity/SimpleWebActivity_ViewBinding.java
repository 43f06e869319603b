/*
 * Adds the web screen's required WebView to the shared toolbar binding, binding it after the base
 * fields and clearing it before the base unbind.
 */
package com.synotor.myfreecash.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

/**
 * Binds webView on top of the bindings made by BaseActivity_ViewBinding.
 */
public class SimpleWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SimpleWebActivity target;

  @UiThread
  public SimpleWebActivity_ViewBinding(SimpleWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleWebActivity_ViewBinding(SimpleWebActivity target, View source) {
    super(target, source);

    this.target = target;

    // A layout without web_view makes this lookup throw IllegalStateException.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    SimpleWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
