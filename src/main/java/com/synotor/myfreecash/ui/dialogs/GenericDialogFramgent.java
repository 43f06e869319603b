/*
 * Builds a configurable dialog from an arguments Bundle that the nested Builder fills: message,
 * buttons, an optional image or animation, an optional input field, cancelability and a
 * confirmation checkbox. onCreateView picks the layout from those arguments. onViewCreated then
 * binds the views, and checkArguments turns each argument into view state and creates one button
 * per ButtonDescription, tagged with its int tag. Each button click goes to onClick, which may
 * first require the checkbox, then runs the Runnable registered for that tag and dismisses if the
 * description asks for it. Click listeners live in an instance field, not in the arguments.
 */
package com.synotor.myfreecash.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GenericDialogFramgent extends DialogFragment implements View.OnClickListener {

    /**
     * Read back from the arguments in checkArguments and left for subclasses to use.
     */
    protected Offer offer;
    @BindView(R.id.body)
    protected TextView bodyView;
    @BindView(R.id.horizontal_button_container)
    protected LinearLayout horizontalButtons;
    @Nullable
    @BindView(R.id.refferal_input)
    protected EditText editText;
    @Nullable
    @BindView(R.id.image_view)
    protected ImageView contentImageView;
    @BindView(R.id.checkbox)
    protected CheckBox checkBox;
    /**
     * Keyed by button tag and filled through addListnerForButtonWithId.
     */
    private SparseArray<Runnable> listenrs = new SparseArray<>();
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Descriptions of the buttons actually added, searched by tag on each click to decide whether
     * to dismiss.
     */
    private ArrayList<ButtonDescription> descriptions = new ArrayList<>();
    /**
     * Copied from the arguments; when true, clicks are refused with a toast until the checkbox is
     * ticked.
     */
    private boolean confirmFirst = false;
    /**
     * Tag of the OK button that handleButtons adds when no buttons were supplied.
     */
    public static final int CONTINUE_BUTTON_TAG = 898988;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // An explicit layout wins; otherwise a drawable selects the image layout, and no drawable
        // selects the plain one. For example, with only a drawable set and layout 0,
        // fragment_dialog_with_images is used. Zero means unset because the Builder never stores 0
        // for either key.
        int layout = getArguments().getInt(Builder.LAYOUT_KEY, 0);
        int drawable = getArguments().getInt(Builder.DRAWABLE_KEY, 0);
        if (layout == 0) {
            if (drawable != 0) {
                layout = R.layout.fragment_dialog_with_images;
            } else {
                layout = R.layout.fragment_generic_dialog;
            }
        }
        View view = inflater.inflate(layout, container, false);
        // Clears the window's own background so only the inflated layout's background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must run after binding, because it writes into the bound views.
        checkArguments();
        // Lets links in the body text respond to taps.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Null listeners are ignored, and a second listener for the same id replaces the first. The id
     * must equal a button's tag for the listener ever to run.
     */
    public void addListnerForButtonWithId(Runnable listener, int id) {
        if (listener != null) {
            listenrs.put(id, listener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop of the fragment, not only on dismissal, and receives the current
        // Dialog.
        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the checkbox gate is applied here; the tag lookup happens in notifyListeners.
        if (confirmFirst) {
            if (checkBox.isChecked()) {
                notifyListeners(view);
            } else {
                Toast.makeText(getActivity(), R.string.dialog_confirm_reading, Toast.LENGTH_LONG).show();
            }
        } else {
            notifyListeners(view);
        }
    }

    /**
     * Returns null when the chosen layout has no refferal_input view.
     */
    public String getInput() {
        return editText != null ? editText.getText().toString() : null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    protected void handleButtons(List<ButtonDescription> buttonDescriptions) {
        // A null or empty list falls back to a single OK button tagged CONTINUE_BUTTON_TAG.
        if (buttonDescriptions != null && buttonDescriptions.size() > 0) {
            // more than two buttons are not shown
            if (buttonDescriptions.size() <= 2) {
                addButtons(buttonDescriptions, horizontalButtons);
            }
        } else {
            List<ButtonDescription> buttons = Arrays.asList(
                    new ButtonDescription(getString(android.R.string.ok), CONTINUE_BUTTON_TAG)
            );
            addButtons(buttons, horizontalButtons);
        }
    }

    protected void addButtons(List<ButtonDescription> buttonDescriptions, LinearLayout container) {
        // This reverses a copy of the caller's list, so the saved arguments keep their order. The
        // last button added keeps the default style, and every earlier one gets the bordered
        // style. Example: [A, B] is added as B, then A, so B is bordered and A keeps the default
        // style.
        buttonDescriptions = new ArrayList<>(buttonDescriptions);
        Collections.reverse(buttonDescriptions);
        int i = 0;
        for (ButtonDescription descr : buttonDescriptions) {
            Button dialogButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.button_alert, container, false);
            dialogButton.setText(descr.title);
            dialogButton.setTag(descr.tag);
            container.addView(dialogButton);
            dialogButton.setOnClickListener(this);
            if (i != buttonDescriptions.size() - 1) {
                dialogButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bordered_button_bg, getActivity().getTheme()));
                dialogButton.setTextColor(Color.BLACK);
            }
            i++;
        }
        // Descriptions accumulate across calls, and since lookups go by tag, the reversed order
        // does not matter there.
        this.descriptions.addAll(buttonDescriptions);
    }

    protected void checkArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing message yields an empty body. Newlines become <br> before the text goes
            // through StringUtils.fromHTML, so line breaks are carried as markup.
            String message = arguments.getString(Builder.MESSAGE_KEY, "");
            message = message.replace("\n", "<br>");
            // Defaults to cancelable when cancelable() was never called on the Builder.
            boolean cancelable = arguments.getBoolean(Builder.CANCELABLE_KEY, true);
            // Null when the arguments did not come from Builder, which always writes this list;
            // handleButtons then adds the OK button.
            ArrayList<ButtonDescription> buttons = arguments.getParcelableArrayList(Builder.BUTTONS_KEY);
            setCancelable(cancelable);
            bodyView.setText(StringUtils.fromHTML(message));
            handleButtons(buttons);
            offer = arguments.getParcelable(Builder.OFFER_KEY);
            String inputText = arguments.getString(Builder.INPUT_TEXT_KEY, "");
            String inputHint = arguments.getString(Builder.INPUT_HINT, "");
            if (editText != null) {
                editText.setText(inputText);
                editText.setHint(inputHint);
            }
            int drawableRes = getArguments().getInt(Builder.DRAWABLE_KEY, 0);
            if (contentImageView != null && drawableRes != 0) {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableRes, getActivity().getTheme());
                contentImageView.setImageDrawable(drawable);
                // Animated drawables are set to loop and started at once, so they play while the
                // dialog is open.
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = ((AnimationDrawable) drawable);
                    animationDrawable.setOneShot(false);
                    animationDrawable.start();
                }
            }
            confirmFirst = arguments.getBoolean(Builder.CONFIRM_FIRST_KEY, false);
            // The checkbox is hidden unless confirmation is required.
            if (confirmFirst) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    private void notifyListeners(View view) {
        // Tags were set from the int ButtonDescription.tag, so the cast unboxes it. The listener
        // runs before the dismissal check, while the dialog is still showing.
        Runnable listener = listenrs.get((int) view.getTag());
        if (listener != null) {
            listener.run();
        }
        // With no matching description nothing is dismissed; with one, its dismissOnClick flag
        // decides.
        ButtonDescription buttonDescription = butonDescriotionWithId((int) view.getTag());
        if (buttonDescription != null) {
            if (buttonDescription.dismissOnClick) {
                dismiss();
            }
        }
    }

    /**
     * Linear search over the added buttons: with duplicate tags the first match wins, and it
     * returns null when none matches.
     */
    private ButtonDescription butonDescriotionWithId(int id) {
        for (ButtonDescription descr : descriptions) {
            if (descr.tag == id) {
                return descr;
            }
        }
        return null;
    }

    /**
     * Each setter writes straight into one Bundle and returns this for chaining, and build()
     * attaches that same Bundle to every fragment it creates.
     */
    public static class Builder {

        /**
         * Tag given to the button that withContinueButton inserts; listeners for it must be
         * registered under this value.
         */
        public static final int CONTINUE_BUTON_TAG = 454545;

        public static final String LAYOUT_KEY = "layout";
        public static final String INPUT_HINT = "input_hint";
        public static final String INPUT_TEXT_KEY = "input_text";
        public static final String DRAWABLE_KEY = "drawable";
        static final String CONFIRM_FIRST_KEY = "confirm_first";
        static final String MESSAGE_KEY = "message";
        static final String IDENTIFIER_KEY = "identifier";
        static final String OFFER_KEY = "offer";
        static final String CANCELABLE_KEY = "cancelable";
        static final String BUTTONS_KEY = "buttons";
        Bundle bundle = new Bundle();
        ArrayList<ButtonDescription> buttonDescriptions = new ArrayList<>();

        public Builder identifier(int identifier) {
            this.bundle.putInt(IDENTIFIER_KEY, identifier);
            return this;
        }

        /**
         * Null or empty strings are skipped and leave the key unset, so the fragment falls back to
         * "". withInputText and withInputHint behave the same way.
         */
        public Builder message(String message) {
            if (!TextUtils.isEmpty(message)) {
                this.bundle.putString(MESSAGE_KEY, message);
            }
            return this;
        }

        public Builder addButton(ButtonDescription buttonDescription) {
            if (buttonDescription != null) {
                this.buttonDescriptions.add(buttonDescription);
            }
            return this;
        }

        public Builder showConfirmationButton(boolean show) {
            this.bundle.putBoolean(CONFIRM_FIRST_KEY, show);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.bundle.putBoolean(CANCELABLE_KEY, cancelable);
            return this;
        }

        /**
         * Zero is skipped so the fragment's default of 0 keeps meaning no drawable; withLayout
         * does the same.
         */
        public Builder drawable(@DrawableRes int drawable) {
            if (drawable != 0) {
                this.bundle.putInt(DRAWABLE_KEY, drawable);
            }
            return this;
        }

        public Builder withLayout(@LayoutRes int layout) {
            if (layout != 0) {
                this.bundle.putInt(LAYOUT_KEY, layout);
            }
            return this;
        }

        public Builder withInputText(String input) {
            if (!TextUtils.isEmpty(input)) {
                this.bundle.putString(INPUT_TEXT_KEY, input);
            }
            return this;
        }

        public Builder withInputHint(String input) {
            if (!TextUtils.isEmpty(input)) {
                this.bundle.putString(INPUT_HINT, input);
            }
            return this;
        }

        /**
         * Inserted at index 0, so after addButtons reverses the list it is added last and keeps
         * the default style. For example, [Continue, Cancel] is added as Cancel (bordered) and
         * then Continue.
         */
        public void withContinueButton(){
            this.buttonDescriptions.add(0, new ButtonDescription("Continue", CONTINUE_BUTON_TAG));
        }

        public GenericDialogFramgent build() {
            GenericDialogFramgent dialogFramgent = new GenericDialogFramgent();
            dialogFramgent.setArguments(this.bundle());
            return dialogFramgent;
        }

        protected Bundle bundle() {
            // The button list goes into the Bundle only here, when build() runs, not in addButton.
            this.bundle.putParcelableArrayList(BUTTONS_KEY, this.buttonDescriptions);
            return this.bundle;
        }
    }

    /**
     * Title, tag and the dismiss flag are written to the parcel; the read order in the parcel
     * constructor must match writeToParcel.
     */
    public static class ButtonDescription implements Parcelable {
        /**
         * Required by Parcelable so the list can be read back with getParcelableArrayList.
         */
        public static final Parcelable.Creator<ButtonDescription> CREATOR = new Parcelable.Creator<ButtonDescription>() {
            @Override
            public ButtonDescription createFromParcel(Parcel source) {
                return new ButtonDescription(source);
            }

            @Override
            public ButtonDescription[] newArray(int size) {
                return new ButtonDescription[size];
            }
        };
        private String title;
        private int tag;
        /**
         * Defaults to true, so a button dismisses the dialog unless it was made with the
         * three-argument constructor.
         */
        private boolean dismissOnClick = true;

        protected ButtonDescription(Parcel in) {
            this.title = in.readString();
            this.tag = in.readInt();
            // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
            this.dismissOnClick = in.readByte() != 0;
        }

        public ButtonDescription(String title, int tag) {
            this.title = title;
            this.tag = tag;
        }

        public ButtonDescription(String title, int tag, boolean dismissOnClick) {
            this.title = title;
            this.tag = tag;
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public int describeContents() {
            // Zero, because the contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.tag);
            dest.writeByte(this.dismissOnClick ? (byte) 1 : (byte) 0);
        }
    }
}
