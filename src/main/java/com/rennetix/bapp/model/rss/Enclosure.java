package com.rennetix.bapp.model.rss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an item's "enclosure" object; link stays null when the object is empty.
 */
public class Enclosure {

    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }

}
