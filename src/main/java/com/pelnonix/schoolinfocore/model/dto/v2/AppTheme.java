package com.pelnonix.schoolinfocore.model.dto.v2;

import android.graphics.Color;

/**
 * Colours as "#RRGGBB"; the app's own colours until the app settings bring others.
 */
public class AppTheme {

    private String navbarColor = "#1565C0";
    private String navbarTextColor = "#FFFFFF";
    private String textColor = "#212121";

    public int getNavbarColor() {
        return Color.parseColor(navbarColor);
    }

    public int getNavbarTextColor() {
        return Color.parseColor(navbarTextColor);
    }

    public int getTextColor() {
        return Color.parseColor(textColor);
    }
}
