/*
 * Finds the header row's TextView and assigns it to a HeaderViewHolder, then clears it again on
 * unbind. The constructor must run first, and unbind can succeed only once.
 */
package com.synotor.myfreecash.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class RedeemOptionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RedeemOptionAdapter.HeaderViewHolder target;

  @UiThread
  public RedeemOptionAdapter$HeaderViewHolder_ViewBinding(RedeemOptionAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the layout has no header id or the
    // view there is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.header, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemOptionAdapter.HeaderViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind finds null here and throws instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
