package com.synotor.myfreecash.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIManager {
    private static APIManager sharedManager;
    private APIService serivce;

    private APIManager() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(40, TimeUnit.SECONDS);
        httpClient.readTimeout(40, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend-v2.service.example")
                .client(httpClient.build())
                .addConverterFactory(ScalarsConverterFactory.create())

                .addConverterFactory(GsonConverterFactory.create())
                .build();
        serivce = retrofit.create(APIService.class);
    }


    public static APIManager sharedInstance(){
        if (sharedManager == null){
            sharedManager = new APIManager();
        }
        return sharedManager;
    }

    public APIService service() {
        return serivce;
    }
}
