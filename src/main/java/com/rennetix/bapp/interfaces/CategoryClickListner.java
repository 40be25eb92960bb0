/*
 * Callback for choosing a category, given its id and name.
 */
package com.rennetix.bapp.interfaces;

public interface CategoryClickListner {
    void onCategoryClick(String id, String name);
}
