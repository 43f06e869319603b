/*
 * Keeps one shared progress dialog in a static field. showDialog creates it, or cancels and
 * reshows it if it is already showing. hideDialog cancels it and drops the reference, so the next
 * show builds a new one for its context. Both methods are synchronized on the class.
 */
package com.synotor.myfreecash.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.synotor.myfreecash.R;

public class ProgressIndicatorDialog extends Dialog {

    private static ProgressIndicatorDialog mProgressDialog;
    private static final float DIM_AMOUNT = 0.3f;

    private ProgressIndicatorDialog(Context context) {
        super(context);
    }

    public static synchronized void showDialog(Context context, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressIndicatorDialog(context);
            mProgressDialog.setCancelable(false);
        } else if (mProgressDialog.isShowing()){
            try {
                mProgressDialog.cancel();
            } catch(IllegalArgumentException e){
                // If cancelling fails, the method returns without showing again.
                return;
            }
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public static synchronized void hideDialog() {
        if (mProgressDialog != null) {
            if(mProgressDialog.isShowing()){
                try{
                    mProgressDialog.cancel();
                } catch (IllegalArgumentException e){
                }
            }
            // Cleared even when cancel threw, so the old instance is not reused.
            mProgressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; the transparent background and 0.3 dim leave only the
        // layout's content over a lightly darkened screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        getWindow().setDimAmount(DIM_AMOUNT);
        setContentView(R.layout.progress_indicator);
    }
}
