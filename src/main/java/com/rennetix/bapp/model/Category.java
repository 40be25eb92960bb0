package com.rennetix.bapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "category" array; any key absent from the JSON stays null.
 */
public class Category {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("imagepath")
    @Expose
    private String imagepath;
    @SerializedName("categoryid")
    @Expose
    private String categoryid;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getCategoryid() {
        return categoryid;
    }

}
