/*
 * Builds one Retrofit client for the backend and hands out its APIService through a lazily created
 * shared instance. The constructor sets 40-second connect and read timeouts. When the
 * myfreecash.backend system property is set, it adds an interceptor that sends every request to
 * that host. It registers the scalar converter before the Gson converter. Callers reach the
 * endpoints through sharedInstance().service().
 */
package com.synotor.myfreecash.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIManager {
    /** Optional stand-in backend (e.g. http://127.0.0.1:8080); when set, every request goes there. */
    private static final String BACKEND = System.getProperty("myfreecash.backend");
    private static APIManager sharedManager;
    private APIService serivce;

    private APIManager() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(40, TimeUnit.SECONDS);
        httpClient.readTimeout(40, TimeUnit.SECONDS);
        if (BACKEND != null) {
            // HttpUrl.get throws IllegalArgumentException for a malformed value, so a bad property
            // makes construction fail. If the property gives no port, port() returns the scheme
            // default, for example 80 for http.
            HttpUrl to = HttpUrl.get(BACKEND);
            httpClient.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build()));
        }
        // Retrofit tries converter factories in the order they were added. Gson accepts any type,
        // so the scalars factory must come first to claim String and primitive bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend-v2.service.example")
                .client(httpClient.build())
                .addConverterFactory(ScalarsConverterFactory.create())

                .addConverterFactory(GsonConverterFactory.create())
                .build();
        serivce = retrofit.create(APIService.class);
    }


    public static APIManager sharedInstance(){
        // The manager is built on the first call, and every later call returns that same instance
        // and its service.
        if (sharedManager == null){
            sharedManager = new APIManager();
        }
        return sharedManager;
    }

    public APIService service() {
        return serivce;
    }
}
