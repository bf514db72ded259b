/*
 * Lazily created singleton that shares one OkHttpClient and builds Retrofit service proxies
 * against AppConfig.BASE_URL. Each createService call builds a new Retrofit, so a BASE_URL changed
 * earlier applies to services created after the change.
 */
package com.gallarex.cec.http;

import android.os.Handler;
import android.os.Looper;

import com.gallarex.cec.api.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on AppConfig.BASE_URL.
 */
public class HttpClient {

    private static HttpClient ins;

    /**
     * A single client shared by every service built here, so its connections and threads are
     * shared too.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getIns() {
        if (ins == null) {
            ins = new HttpClient();
        }
        return ins;
    }

    /**
     * Replies are read by Gson and handed to the callbacks on the main thread.
     */
    public <T> T createService(Class<T> service) {
        // Retrofit rejects a base URL whose path does not end in "/", which is why
        // AppConfig.BASE_URL keeps the trailing slash.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }
}
