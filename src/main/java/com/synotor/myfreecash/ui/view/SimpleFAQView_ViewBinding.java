/*
 * Binds a SimpleFAQView to its child views. The constructor finds the question, arrow, content,
 * divider and container views in the source view and stores them in the target's fields. Clicks on
 * the arrow and on the container both go to the target's onItemClicked through debouncing
 * listeners. unbind undoes all of this exactly once: it nulls the fields and listeners, and a
 * second call throws.
 */
package com.synotor.myfreecash.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class SimpleFAQView_ViewBinding implements Unbinder {
  private SimpleFAQView target;

  private View arrowView;
  private View containerView;

  @UiThread
  public SimpleFAQView_ViewBinding(SimpleFAQView target) {
    // The view itself is the lookup root, so its own subtree must hold every required id or the
    // lookup throws.
    this(target, target);
  }

  @UiThread
  public SimpleFAQView_ViewBinding(final SimpleFAQView target, View source) {
    this.target = target;

    View view;
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTextView'", TextView.class);
    // One lookup serves both the arrowImageView field and the click binding, which is why the
    // error description names both uses.
    view = Utils.findRequiredView(source, R.id.arrow, "field 'arrowImageView' and method 'onItemClicked'");
    target.arrowImageView = Utils.castView(view, R.id.arrow, "field 'arrowImageView'", ImageView.class);
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // The container has no field on the target and is kept only here, so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.container, "method 'onItemClicked'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleFAQView target = this.target;
    // A null target marks a binding that has already been unbound, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTextView = null;
    target.arrowImageView = null;
    target.contentTextView = null;
    target.divider = null;

    arrowView.setOnClickListener(null);
    arrowView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
