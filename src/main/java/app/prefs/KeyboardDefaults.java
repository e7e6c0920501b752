package app.prefs;

import java.util.Arrays;
import java.util.List;

/**
 * Defaults for keyboard settings. The fields are public and mutable, so any assignment changes the
 * default for every later reader.
 */
public final class KeyboardDefaults {

    public static boolean heightFlag = false;
    public static boolean layoutToggle = true;
    public static boolean displayToggle = true;
    public static boolean alternateLayoutToggle = false;
    public static boolean customizationToggle = true;
    public static String heightMode = "dynamic";
    public static String heightDefault = "off";
    public static int heightLevelDefault = 1;
    /**
     * Returns a fixed-size list in a new call each time, ordered from shortest to tallest. Adding
     * or removing elements throws UnsupportedOperationException.
     */
    public static List<String> getHeightModeNames() {
        return Arrays.asList(
                "extra_short",
                "short",
                "mid_short",
                "normal",
                "mid_tall",
                "tall",
                "extra_tall"
        );
    }
    public static boolean deviceToggle = true;
    public static boolean extraToggle = true;

    // The built-in values of the keyboard settings, used until the user or the server sets one.
    public static boolean topKeyEnabled = true;
    public static boolean keyBorderEnabled = false;
    public static boolean keySound = false;
    public static boolean keyPopupEnabled = true;
    public static boolean drivingModeEnabled = false;
    public static int customVibrationDuration = 20;
    public static String emojiNumberMode = "emoji";
    public static String vibrationMode = "default";


    /** Search suggestions and recommended apps are shown until the user or the server turns them off. */
    public static final boolean DEFAULT_SEARCH_SUGGESTIONS_VALUE = true;
    public static final boolean DEFAULT_RECOMMENDED_APPS_VALUE = true;
    public static boolean showSearchSuggestions = DEFAULT_SEARCH_SUGGESTIONS_VALUE;

    /**
     * Puts every mutable default back to its built-in value, undoing assignments made since
     * start-up. App start-up calls it once, before clearing the keyboard preferences.
     */
    public static void apply() {
        heightFlag = false;
        layoutToggle = true;
        displayToggle = true;
        alternateLayoutToggle = false;
        customizationToggle = true;
        heightMode = "dynamic";
        heightDefault = "off";
        heightLevelDefault = 1;
        deviceToggle = true;
        extraToggle = true;
        topKeyEnabled = true;
        keyBorderEnabled = false;
        keySound = false;
        keyPopupEnabled = true;
        drivingModeEnabled = false;
        customVibrationDuration = 20;
        emojiNumberMode = "emoji";
        vibrationMode = "default";
        showSearchSuggestions = DEFAULT_SEARCH_SUGGESTIONS_VALUE;
    }
}
