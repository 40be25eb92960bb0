package com.rennetix.bapp.network;

import com.rennetix.bapp.model.rss.FactsCollection;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The rss2json call: one RSS feed address in, its items as JSON out.
 */
public interface ApiInterface {
    @GET("api.json")
    Call<FactsCollection> getFacts(@Query("rss_url") String rssUrl);
}
