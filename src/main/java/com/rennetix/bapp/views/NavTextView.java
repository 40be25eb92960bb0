/*
 * A TextView with only the attribute constructor, so it is created from layout XML; it adds no
 * behavior to TextView.
 */
package com.rennetix.bapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's label text.
 */
public class NavTextView extends TextView {

    public NavTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
