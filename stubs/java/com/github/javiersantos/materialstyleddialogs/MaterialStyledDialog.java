// Stand-in for the MaterialStyledDialogs library (not served here): a builder that hands
// on to material-dialogs' MaterialDialog (icon, title, description, one positive button).
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {
    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.title(title);
            return this;
        }

        // The only style, HEADER_WITH_ICON, is what MaterialDialog shows with an icon.
        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setIcon(int drawableRes) {
            builder.iconRes(drawableRes);
            return this;
        }

        public Builder setDescription(String description) {
            builder.content(description);
            return this;
        }

        public Builder setPositiveText(String text) {
            builder.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public MaterialDialog show() {
            return builder.show();
        }
    }
}
