package app.prefs;

import android.content.res.Resources;

/**
 * The size of the device's screen in pixels.
 */
public class DisplayPrefs {

    private static DisplayPrefs instance;

    private DisplayPrefs() {
    }

    public static synchronized DisplayPrefs getInstance() {
        if (instance == null) {
            instance = new DisplayPrefs();
        }
        return instance;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
