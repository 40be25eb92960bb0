// Stand-in for the NavigationTabBar library (not served here): a row of equal-width tabs,
// each showing its model's title on the model's colour, with a red badge shown on demand.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {
    private List<Model> models = new ArrayList<>();

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Unlike NavigationTabBar, which draws icons and a sliding pointer and lets a tap select a
     * tab, these tabs are static titled views with nothing selected.
     */
    public void setModels(ArrayList<Model> models) {
        this.models = models;
        removeAllViews();
        Context context = getContext();
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        for (Model model : models) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setBackgroundColor(model.color);
            TextView title = new TextView(context);
            title.setText(model.title);
            // Black text on light colours, white on dark ones.
            int c = model.color;
            boolean light = Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 > 150000;
            title.setTextColor(light ? Color.BLACK : Color.WHITE);
            model.badgeView = new TextView(context);
            model.badgeView.setText(model.badgeTitle);
            model.badgeView.setTextSize(10);
            model.badgeView.setTextColor(Color.WHITE);
            model.badgeView.setBackgroundColor(0xFFD32F2F);
            model.badgeView.setPadding(pad / 2, 0, pad / 2, 0);
            model.badgeView.setVisibility(model.badgeShown ? VISIBLE : GONE);
            tab.addView(title);
            tab.addView(model.badgeView);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public List<Model> getModels() {
        return models;
    }

    public static class Model {
        private final int color;
        private final String title;
        private final String badgeTitle;
        private boolean badgeShown;
        private TextView badgeView;

        private Model(Builder builder) {
            color = builder.color;
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        // Makes the badge title visible under the tab's title.
        public void showBadge() {
            // The library animates the badge in; here it only becomes visible.
            badgeShown = true;
            if (badgeView != null) {
                badgeView.setVisibility(View.VISIBLE);
            }
        }

        public static class Builder {
            private final int color;
            private String title;
            private String badgeTitle;

            // Icons are accepted but not drawn; tabs show titles only.
            public Builder(Drawable icon, int color) {
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
