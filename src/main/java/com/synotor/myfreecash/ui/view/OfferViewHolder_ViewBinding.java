/*
 * Binds OfferViewHolder's view fields by id in ButterKnife style. The constructor looks each id up
 * under the source view and assigns the typed view to the holder's field, and unbind clears them
 * again. Optional lookups leave a field null when the id is absent; required ones fail instead.
 * unbind also clears target, so a second call throws IllegalStateException.
 */
package com.synotor.myfreecash.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class OfferViewHolder_ViewBinding implements Unbinder {
    private OfferViewHolder target;

    @UiThread
    public OfferViewHolder_ViewBinding(OfferViewHolder target) {
        // Uses the holder itself as the root to search.
        this(target, target);
    }

    @UiThread
    public OfferViewHolder_ViewBinding(OfferViewHolder target, View source) {
        this.target = target;

        // description, firstLine and thumbImage may be absent; the other four ids must exist in
        // the inflated layout.
        target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.firstLine = Utils.findOptionalViewAsType(source, R.id.first_line, "field 'firstLine'", TextView.class);
        target.secondLine = Utils.findRequiredViewAsType(source, R.id.second_line, "field 'secondLine'", TextView.class);
        target.thirdLine = Utils.findRequiredViewAsType(source, R.id.third_line, "field 'thirdLine'", TextView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
        target.mainImageView = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImageView'", ImageView.class);
        target.thumbImage = Utils.findOptionalViewAsType(source, R.id.thumb_image, "field 'thumbImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfferViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above catches any repeat call.
        this.target = null;

        target.description = null;
        target.firstLine = null;
        target.secondLine = null;
        target.thirdLine = null;
        target.actionButton = null;
        target.mainImageView = null;
        target.thumbImage = null;
    }
}
