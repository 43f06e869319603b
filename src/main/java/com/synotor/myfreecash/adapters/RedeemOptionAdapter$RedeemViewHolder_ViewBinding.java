/*
 * Looks up the icon, message, coins-required and action-button views of a redeem row and assigns
 * them to a RedeemViewHolder, then nulls them on unbind. Each lookup is required, so a layout
 * lacking one of the ids fails while the holder is being built, not later in bind.
 */
package com.synotor.myfreecash.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class RedeemOptionAdapter$RedeemViewHolder_ViewBinding implements Unbinder {
  private RedeemOptionAdapter.RedeemViewHolder target;

  @UiThread
  public RedeemOptionAdapter$RedeemViewHolder_ViewBinding(RedeemOptionAdapter.RedeemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description when the id is absent or the view has a
    // different type than the one requested.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.messageTexView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTexView'", TextView.class);
    target.coinsRequired = Utils.findRequiredViewAsType(source, R.id.conins_required, "field 'coinsRequired'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemOptionAdapter.RedeemViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind throw, so the four view fields are
    // nulled exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.messageTexView = null;
    target.coinsRequired = null;
    target.actionButton = null;
  }
}
