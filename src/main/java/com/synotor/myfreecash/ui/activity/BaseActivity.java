/*
 * Common base for the app's screens. In onCreate it binds the shared toolbar views and fills the
 * balance label from a UserDetails parcelable extra. It also wires the back button to return to
 * MainActivity and sets the title from getActionBarTitle, which subclasses override. A static
 * foreground flag, set in onResume and cleared in onPause, is read by the messaging service. API
 * errors are handled here too: a no-connection dialog can open the wireless settings, and any
 * other error shows a generic message dialog. Subclasses call setContentView before super.onCreate
 * because the binding happens here.
 */
package com.synotor.myfreecash.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent;

public class BaseActivity extends AppCompatActivity {
    public static final String USER_DETAILS = "com.rewards.userDetails";
    /**
     * Shared by every activity: it is true between a subclass's onResume and onPause. When moving
     * between screens, the outgoing onPause runs before the incoming onResume, so the flag is
     * briefly false.
     */
    public static boolean isAppInForground = false;

    @Nullable @BindView(R.id.toolbar) protected Toolbar toolbar;
    @Nullable @BindView(R.id.action_bar_title) TextView actionBarTitle;
    @Nullable @BindView(R.id.back_button) protected ImageView backButton;
    @BindView(R.id.balance_text_view) public TextView coinBalance;

    /**
     * Null when the launching intent carried no USER_DETAILS extra.
     */
    protected UserDetails userDetails;

    @Override
    protected void onResume() {
        super.onResume();
        isAppInForground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAppInForground = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        userDetails = getIntent().getParcelableExtra(USER_DETAILS);

        if( userDetails != null ) {
            coinBalance.setText(String.format("%d", userDetails.getUserBalance()));

        }
        if( backButton != null ) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity and finishes the screens above
                    // it instead of stacking a new copy; finish() then closes this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            });
        }
        if( actionBarTitle != null ) {
            // The base getActionBarTitle returns an empty string, so the title is set only when a
            // subclass overrides it with real text.
            if( TextUtils.isEmpty( getActionBarTitle() ) == false ) {
                actionBarTitle.setText( getActionBarTitle() );
            }
        }
    }

    /**
     * Nothing is written to outState, and super is not called, so framework-saved view and
     * fragment state is not kept across recreation; the lint check for the missing super call is
     * suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    protected String getActionBarTitle() {
        return "";
    }

    protected AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Only no-internet errors get the two-button dialog; any other error goes to
     * showTryAgainLater.
     */
    protected void handleAPIError(AppError error) {
        if ( error.isNoInternetConnectionError() ) {
            final String checkNow = getString(R.string.check_now);
            String maybeLater = getString(R.string.maybe_later);

            final AlertDialog noInternetDialog = new AlertDialog.Builder(this)
                    .setTitle( R.string.no_internet_connection_title )
                    .setMessage( R.string.no_internet_connection_message )
                    .setPositiveButton( checkNow, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (dialog != null || isFinishing() == false) {
                                dialog.dismiss();
                            }
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    })
                    .setNegativeButton(maybeLater, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (dialog != null || isFinishing() == false) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
            // The dialog is shown only if the activity is not already finishing.
            if(isFinishing() == false) noInternetDialog.show();
        }
        else {
            showTryAgainLater();
        }
    }

    /**
     * Show try again later dialog
     */
    protected void showTryAgainLater() {
        showMessageDialog(getResources().getString(R.string.something_wrong));
    }

    /**
     * FragmentManager throws IllegalStateException when show runs after the activity's state has
     * been saved, for example from a network callback that arrives while the screen is paused.
     * That case is caught here and the message is not shown.
     */
    protected void showMessageDialog( String msg ) {
        try {

            GenericDialogFramgent dialogFramgent = new GenericDialogFramgent.Builder().message(msg).build();
            dialogFramgent.show(getFragmentManager(), null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
