package app.callbacks;

import com.quadarix.bobbleapp.model.Theme;

import com.androidnetworking.error.ANError;

/**
 * ThemeActionListener holds the callbacks for theme actions.
 * 1. onThemeSelected
 * 2. onThemeApply
 */
public interface ThemeActionListener {
    void onThemeSelected(Theme theme);
    /**
     * Apply receives the theme together with an ANError.
     */
    void onThemeApply(Theme theme, ANError error);
}
