package app.callbacks;

import com.quadarix.bobbleapp.model.Theme;

import java.util.List;

/**
 * ThemesListener holds the callbacks for theme lists.
 * 1. onThemesLoaded
 */
public interface ThemesListener {
    /**
     * The whole list is delivered in one call, not item by item.
     */
    void onThemesLoaded(List<Theme> themeList);
}
