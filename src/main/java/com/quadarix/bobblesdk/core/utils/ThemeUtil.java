package com.quadarix.bobblesdk.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Util class related to theme resources of the app. It provides utility method to calculate screen resolution etc.
 */
public final class ThemeUtil {

    private ThemeUtil() {
        //Theme util class
    }

    public static String getScreenResolution(Context context) {
        float screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        // The checks use greater-than-or-equal, so a density exactly on a bucket maps to that
        // bucket's name. For example, 480 dpi (XXHIGH) returns "xxhdpi" and 160 dpi returns "mdpi".
        if (screenDensity >= DisplayMetrics.DENSITY_XXXHIGH)
            return "xxxhdpi";
        else if (screenDensity >= DisplayMetrics.DENSITY_XXHIGH)
            return "xxhdpi";
        else if (screenDensity >= DisplayMetrics.DENSITY_XHIGH)
            return "xhdpi";
        else if (screenDensity >= DisplayMetrics.DENSITY_HIGH)
            return "hdpi";
        else if (screenDensity >= DisplayMetrics.DENSITY_MEDIUM)
            return "mdpi";
        else
            return "ldpi";
    }

}
