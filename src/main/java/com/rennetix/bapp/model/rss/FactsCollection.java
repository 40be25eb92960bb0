package com.rennetix.bapp.model.rss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for an rss2json response; only the "items" array is kept, and it stays null when the
 * key is absent (as in an error response).
 */
public class FactsCollection {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

}
