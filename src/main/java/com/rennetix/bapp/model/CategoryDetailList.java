/*
 * Gson model for a JSON object whose "categorydetail" key holds the list; the list stays null when
 * that key is missing.
 */
package com.rennetix.bapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryDetailList {

    @SerializedName("categorydetail")
    @Expose
    private List<Categorydetail> categorydetail = null;

    public List<Categorydetail> getCategorydetail() {
        return categorydetail;
    }

    public void setCategorydetail(List<Categorydetail> categorydetail) {
        this.categorydetail = categorydetail;
    }

}
