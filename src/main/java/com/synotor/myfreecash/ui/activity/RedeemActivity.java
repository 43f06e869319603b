/*
 * Lets the user turn a balance into a payout. onCreate builds one RecyclerView list from the
 * UserDetails extra: for each of four redemption types, a header row followed by that type's
 * options. Selecting an option calls back through RedeemListener into redeem. redeem checks the
 * balance, collects email, address and name in a dialog, and sends the request with the internal
 * id from the intent. The API callback hides the progress indicator and shows the result.
 */
package com.synotor.myfreecash.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.adapters.RedeemOptionAdapter;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.RedeemOption;
import com.synotor.myfreecash.models.SimpleStatus;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RedeemActivity extends BaseActivity implements RedeemOptionAdapter.RedeemListener {
    /**
     * Intent extra key for the internal id sent as the first argument of every redeem request.
     */
    public static final String USER_INERNAL_ID = "com.rewards.redeem.userAdvertismentID";

    private String internalID;
    @BindView(R.id.recyclerView) protected RecyclerView recyclerView;

    @Override
    public void onOptionSelected(RedeemOption option) {
        // The option's required balance serves both as the balance threshold and as the amount
        // sent.
        redeem(option.getRequiredBalance(), option.getType());
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.redeem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redeem);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Null if the launching intent omitted the extra; the value is passed unchanged to the
        // request.
        internalID = getIntent().getStringExtra(RedeemActivity.USER_INERNAL_ID);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The order of the adds sets the display order, with header rows mixed into the same list
        // as option rows.
        List<RedeemOption> allOptions = new ArrayList<>();

        allOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.paypal_cash)));
        // userDetails is filled by BaseActivity.onCreate from the launching intent and is read
        // here without a null check.
        allOptions.addAll(userDetails.getRedeemOptionsForType("paypal"));

        allOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.amazon_voucher)));
        allOptions.addAll(userDetails.getRedeemOptionsForType("amazon"));

        allOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.google_play_voucher)));
        allOptions.addAll(userDetails.getRedeemOptionsForType("Google Play"));

        allOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.bank_transfer)));
        allOptions.addAll(userDetails.getRedeemOptionsForType("bank transfer"));

        recyclerView.setAdapter(new RedeemOptionAdapter(allOptions, this));
    }

    private void redeem(float bonus, final String type) {
        // A balance equal to the required amount passes. For example, with an option needing 500,
        // a balance of 500 opens the form, while 499 shows the no-balance message.
        if (userDetails.getUserBalance() >= bonus) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.redeem_dialog);
            // Touching outside the dialog dismisses the form, and nothing is sent.
            dialog.setCanceledOnTouchOutside(true);
            TextView continueButton = dialog.findViewById(R.id.txt_redeem_continue);

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EditText editTextEmail = dialog.findViewById(R.id.edit_text_email);
                    String email = editTextEmail.getText().toString();

                    EditText editTextFullAddress = dialog.findViewById(R.id.edit_text_full_address);
                    String address = editTextFullAddress.getText().toString();

                    EditText editTextFullName = dialog.findViewById(R.id.edit_text_full_name);
                    String name = editTextFullName.getText().toString();

                    // The form closes before the request is sent; empty fields are sent as empty
                    // strings.
                    dialog.dismiss();

                    showProgressBar(true);
                    // The amount sent is the chosen option's required balance as a decimal string.
                    // The form fields are URL-encoded first, so "a b@c" becomes "a+b%40c".
                    APIManager.sharedInstance().service().redeemRequest(internalID, bonus + "", type, encodeParam(email), encodeParam(address), encodeParam(name))
                            .enqueue(new SimpleAPICallback<SimpleStatus>() {
                                @Override
                                public void onSuccess(SimpleStatus response) {

                                    // Every branch, including onError below, hides the progress
                                    // indicator after choosing its dialog, so the indicator shown
                                    // above is cleared whatever the outcome.
                                    if (!response.isSuccess()) {
                                        showTryAgainLater();
                                        showProgressBar(false);
                                    } else {
                                        showMessageDialog(getResources().getString(R.string.redeem_message_success));
                                        showProgressBar(false);
                                    }
                                }

                                @Override
                                public void onError(AppError e) {
                                    // A no-connection error gets the settings dialog; any other
                                    // error gets the generic message.
                                    handleAPIError(e);
                                    showProgressBar(false);
                                }
                            });
                }
            });
            dialog.show();

        } else {

            showMessageDialog(getResources().getString(R.string.no_ballance_message));
        }
    }

    /**
     * Show or hide the progress indicator
     * @param show is the progress bar shown or hidden
     */
    private void showProgressBar(boolean show) {
        if( show ) {
            ProgressIndicatorDialog.showDialog(this, true);
        }
        else {
            ProgressIndicatorDialog.hideDialog();
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch is not expected to run; if
     * it did, the raw value would be returned.
     */
    private String encodeParam(String param){
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }
}
