package com.rennetix.bapp.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the rss2json API. The system property "rss2json.url", when set,
 * replaces the given base URL.
 */
public class ApiClient {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("rss2json.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
