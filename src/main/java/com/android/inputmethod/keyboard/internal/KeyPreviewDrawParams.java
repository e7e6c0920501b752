package com.android.inputmethod.keyboard.internal;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;

/**
 * How the key preview (the bubble over a pressed key) looks: its background and text colour, from
 * the current app theme. resetPreviewBackground reads them again after a theme change.
 */
public final class KeyPreviewDrawParams {
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF4A5A62;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private final GradientDrawable mPreviewBackground = new GradientDrawable();
    private int mPreviewTextColor = DEFAULT_TEXT_COLOR;

    public KeyPreviewDrawParams() {
        mPreviewBackground.setColor(DEFAULT_BACKGROUND_COLOR);
    }

    public void resetPreviewBackground() {
        final Theme theme = ThemeManager.getInstance().getCurrentTheme();
        mPreviewBackground.setColor(theme == null ? DEFAULT_BACKGROUND_COLOR
                : parse(theme.getKeyPopUpPreviewBackgroundColor(), DEFAULT_BACKGROUND_COLOR));
        mPreviewTextColor = theme == null ? DEFAULT_TEXT_COLOR
                : parse(theme.getKeyTextColor(), DEFAULT_TEXT_COLOR);
    }

    private static int parse(final String color, final int defaultColor) {
        try {
            return color != null ? Color.parseColor(color) : defaultColor;
        } catch (final IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public GradientDrawable getPreviewBackground(final float cornerRadius) {
        mPreviewBackground.setCornerRadius(cornerRadius);
        return mPreviewBackground;
    }

    public int getPreviewTextColor() {
        return mPreviewTextColor;
    }
}
