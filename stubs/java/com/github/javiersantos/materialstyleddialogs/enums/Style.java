// Stand-in for the MaterialStyledDialogs library (not served here): dialog header style.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_ICON
}
