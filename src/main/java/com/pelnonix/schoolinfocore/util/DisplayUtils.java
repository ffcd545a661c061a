/*
 * Picks the darker of two colors by comparing their luminance.
 */
package com.pelnonix.schoolinfocore.util;

import androidx.core.graphics.ColorUtils;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int chooseTheDarkerColor(int color1, int color2) {
        // Returns the color with the lower relative luminance; when the two are equal, color1 is
        // returned.
        return ColorUtils.calculateLuminance(color1) <= ColorUtils.calculateLuminance(color2) ? color1 : color2;
    }
}
