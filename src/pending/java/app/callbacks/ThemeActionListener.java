package app.callbacks;

import com.quadarix.bobbleapp.model.Theme;

import app.network.DownloadError;

/**
 * ThemeActionListener holds the callbacks for theme actions.
 * 1. onThemeSelected
 * 2. onThemeApply
 */
public interface ThemeActionListener {
    void onThemeSelected(Theme theme);
    /**
     * Apply receives the theme together with a DownloadError.
     */
    void onThemeApply(Theme theme, DownloadError error);
}
