package com.rennetix.bapp.interfaces;

/**
 * Callback for a trending item tap, given its link and title.
 */
public interface TrendingItemClickListner {
    void onclick(String url, String title);
}
