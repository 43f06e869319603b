package com.synotor.myfreecash.networking;

import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.trackers.Flurry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands a successful body to onSuccess and everything else, as an
 * AppError, to onError.
 */
public abstract class SimpleAPICallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    /**
     * By default the error is only logged.
     */
    public void onError(AppError error) {
        Flurry.logEror(error, "api", null);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(new AppError(response.code(), response.message()));
        }
    }

    /**
     * The failure is wrapped, so an UnknownHostException becomes the cause that AppError reads as
     * no internet connection.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(new AppError(new Exception(t.getMessage(), t)));
    }
}
