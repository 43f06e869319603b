/*
 * Reacts to a refresh of the device's Firebase instance token by sending the new token to the
 * backend in a user update. onTokenRefresh drops a null token, and also a token equal to the one
 * already cached, so the network call runs only when the token has changed. The cache is written
 * only after the server confirms the update. A failed update therefore leaves the old id in place,
 * and a later refresh with the same token still differs from the cache and is sent again.
 */
package com.synotor.myfreecash.service;

import android.util.Log;

import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.UserUpdate;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.utils.AppCache;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // AppCache is instantiated before isLog() and defaultCache() are read below.
        AppCache.instantiate(this);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if( AppCache.isLog() ) {
            Log.d( AppCache.TAG, "Refreshed token: " + refreshedToken);
        }

        if (refreshedToken == null || refreshedToken.equals(AppCache.defaultCache().getFirebaseId())) {
            return;
        }
        AppCache.instantiate(this);
        sendRegistrationToMyServer(refreshedToken);
    }


    private void sendRegistrationToMyServer(String refreshedToken) {
        APIManager.sharedInstance().service().updateUser(
                AppCache.defaultCache().getUserGuid(), null, null, null,null,null, refreshedToken).enqueue(
                new SimpleAPICallback<UserUpdate>() {
                    @Override
                    public void onSuccess(UserUpdate response) {
                        // The token is cached only here, after success, so onTokenRefresh skips an
                        // equal token only once the server has it.
                        AppCache.defaultCache().setFirebaseId(refreshedToken);
                        if( AppCache.isLog() ) {
                            Log.d(AppCache.TAG, "Refreshed token was updated");
                        }
                    }

                    // Errors are ignored and the cache is left untouched, so the previously stored
                    // id remains.
                    @Override
                    public void onError(AppError e) {

                    }
                }
        );
    }
}
