package com.rennetix.bapp.model.rss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one rss2json feed item. Natural order is by pubDate, oldest first.
 */
public class Item implements Comparable<Item> {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("pubDate")
    @Expose
    private String pubDate;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("enclosure")
    @Expose
    private Enclosure enclosure;
    @SerializedName("categories")
    @Expose
    private List<String> categories = null;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public Enclosure getEnclosure() {
        return enclosure;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * Compares the "yyyy-MM-dd HH:mm:ss" strings as text, which orders them by time. A null
     * pubDate counts as the empty string, so it sorts first.
     */
    @Override
    public int compareTo(Item other) {
        String mine = pubDate == null ? "" : pubDate;
        String theirs = other.pubDate == null ? "" : other.pubDate;
        return mine.compareTo(theirs);
    }

}
