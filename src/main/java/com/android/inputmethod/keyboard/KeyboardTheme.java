package com.android.inputmethod.keyboard;

import android.content.SharedPreferences;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;

/**
 * The style that the keyboard's views are inflated with: a light one for light app themes, a dark
 * one for the others. The colours of the keys themselves come from the app theme (ThemeManager);
 * the style gives the defaults the views fall back to.
 */
public final class KeyboardTheme {
    public static final int THEME_ID_LIGHT = 0;
    public static final int THEME_ID_DARK = 1;

    private static final KeyboardTheme LIGHT =
            new KeyboardTheme(THEME_ID_LIGHT, "Light", R.style.KeyboardTheme_Light);
    private static final KeyboardTheme DARK =
            new KeyboardTheme(THEME_ID_DARK, "Dark", R.style.KeyboardTheme_Dark);

    public final int mThemeId;
    public final int mStyleId;
    public final String mThemeName;

    private KeyboardTheme(final int themeId, final String themeName, final int styleId) {
        mThemeId = themeId;
        mThemeName = themeName;
        mStyleId = styleId;
    }

    /** The keyboard theme that goes with the current app theme. */
    public static KeyboardTheme getKeyboardTheme(final SharedPreferences prefs) {
        final Theme theme = ThemeManager.getInstance().getCurrentTheme();
        return theme != null && theme.isLightTheme() ? LIGHT : DARK;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof KeyboardTheme && ((KeyboardTheme) o).mThemeId == mThemeId;
    }

    @Override
    public int hashCode() {
        return mThemeId;
    }

    @Override
    public String toString() {
        return mThemeName;
    }
}
