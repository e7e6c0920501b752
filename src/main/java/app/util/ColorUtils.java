/*
 * Colour helpers for packed ARGB ints and hex strings: an equal mix of two colours, an alpha
 * replacement, and a reordering of hex colour pairs.
 */
package app.util;

import android.graphics.Color;

public class ColorUtils {
    public static int blendColors(int f, int b) {
        // With the fixed 0.5 ratio each channel is the midpoint of f and b, truncated by the int
        // cast: red 201 and 100 give 150.5, stored as 150.
        float ratio = 0.5f;
        float r = (Color.red(b) * ratio) + (Color.red(f) * (1 - ratio));
        float g = (Color.green(b) * ratio) + (Color.green(f) * (1 - ratio));
        float blue = (Color.blue(b) * ratio) + (Color.blue(f) * (1 - ratio));
        // Alpha is copied from f, not mixed.
        return Color.argb(Color.alpha(f), (int) r, (int) g, (int) blue);
    }

    public static int withAlpha(int color, float alpha) {
        // alpha is a 0 to 1 fraction; 0.5 gives (int) 127.5, which is 127.
        return Color.argb((int) (alpha * 255.0f),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * "AABBGGRR" (with or without "#"; the alpha pair is optional) with its colour pairs reversed,
     * "AARRGGBB", without "#". For example, "#FF3366CC" gives "FFCC6633".
     */
    public static String reverseColorHexWithAlpha(String hex) {
        String value = hex.startsWith("#") ? hex.substring(1) : hex;
        String alpha = value.length() >= 8 ? value.substring(0, 2) : "";
        String rgb = value.substring(alpha.length());
        if (rgb.length() < 6) {
            return value;
        }
        return alpha + rgb.substring(4, 6) + rgb.substring(2, 4) + rgb.substring(0, 2);
    }
}
