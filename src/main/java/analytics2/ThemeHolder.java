/*
 * Holds one mutable Theme reference, which stays null until setTheme is called.
 */
package analytics2;

import com.quadarix.bobbleapp.model.Theme;

public class ThemeHolder {

    private Theme theme;

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
