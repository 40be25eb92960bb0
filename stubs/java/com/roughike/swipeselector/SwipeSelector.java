// Stand-in for the SwipeSelector library (not served here): shows the selected item's
// title and description in two stacked, centred TextViews.
package com.roughike.swipeselector;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeSelector extends LinearLayout {
    private final TextView titleView;
    private final TextView descriptionView;
    private SwipeItem[] items = new SwipeItem[0];
    private SwipeItem selected;

    public SwipeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        descriptionView = new TextView(context);
        descriptionView.setTextSize(14);
        descriptionView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Replaces the items and selects the first one.
    public void setItems(SwipeItem... items) {
        this.items = items;
        if (items.length > 0) {
            selectItemAt(0);
        }
    }

    public SwipeItem getSelectedItem() {
        return selected;
    }

    /**
     * Unlike the SwipeSelector library, where swipes and arrow taps change the item, this stub has
     * no gestures or arrows, so only this method changes the selection.
     */
    public void selectItemAt(int index) {
        selected = items[index];
        titleView.setText(selected.title);
        descriptionView.setText(selected.description);
    }
}
