package com.ralnetor.smaterrparent.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit every screen creates its Request from. The server's base URL is read from the
 * system property "smaterr.api.url" (it must end with "/").
 */
public class ApiClient {

    private static final String DEFAULT_URL = "https://app.example/";
    private static Retrofit retrofit = null;

    //-> getClient
    public static Retrofit getClient() {
        String baseUrl = System.getProperty("smaterr.api.url", DEFAULT_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, also where Retrofit does not detect Android.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
