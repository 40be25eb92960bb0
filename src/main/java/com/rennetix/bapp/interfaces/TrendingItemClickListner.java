package com.rennetix.bapp.interfaces;

/**
 * Callback for a trending item tap; TrendingFragment passes the values on as a URL and a title.
 */
public interface TrendingItemClickListner {
    void onclick(String id, String name);
}
