package app.util;

/**
 * Ids of the built-in default themes.
 */
public final class AppConstants {

    /** The default dark theme. */
    public static final int primaryCode = 801;

    /** The default white theme. */
    public static final int secondaryCode = 67;

    private AppConstants() {
    }
}
