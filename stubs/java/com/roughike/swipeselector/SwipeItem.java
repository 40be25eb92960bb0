// Stand-in for the SwipeSelector library (not served here): one item a SwipeSelector shows.
package com.roughike.swipeselector;

public class SwipeItem {
    public Object value;
    public String title;
    public String description;

    public SwipeItem(Object value, String title, String description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }
}
