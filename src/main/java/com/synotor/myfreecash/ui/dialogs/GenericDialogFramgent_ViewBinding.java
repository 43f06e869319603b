/*
 * Binds the GenericDialogFramgent view fields to views in the inflated layout and clears them
 * again on unbind. Required views make a missing id fail at bind time, while editText and
 * contentImageView may be absent and stay null, which is why the fragment null-checks them.
 */
package com.synotor.myfreecash.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class GenericDialogFramgent_ViewBinding implements Unbinder {
    private GenericDialogFramgent target;

    @UiThread
    public GenericDialogFramgent_ViewBinding(GenericDialogFramgent target, View source) {
        this.target = target;

        target.bodyView = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyView'", TextView.class);
        target.horizontalButtons = Utils.findRequiredViewAsType(source, R.id.horizontal_button_container, "field 'horizontalButtons'", LinearLayout.class);
        target.editText = Utils.findOptionalViewAsType(source, R.id.refferal_input, "field 'editText'", EditText.class);
        target.contentImageView = Utils.findOptionalViewAsType(source, R.id.image_view, "field 'contentImageView'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GenericDialogFramgent target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bodyView = null;
        target.horizontalButtons = null;
        target.editText = null;
        target.contentImageView = null;
        target.checkBox = null;
    }
}
