/*
 * Sends top bar customization analytics events. Each log method builds a JSON object holding the
 * current package name from KeyboardSwitcher. It passes that object as the last argument to
 * AnalyticsLogger.logEventNow, with an empty second argument. iconTypesToJson turns icon types
 * into a JSON array of lowercase names. All methods are static and keep no state.
 */
package app.topbar;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.topbar.IconType;

import app.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopBarLogger {


    public static void logPromptDisplayed() {
        try {
            JSONObject jsonObject = new JSONObject();
            // If building the JSON throws, the catch below is taken and the event is not sent.
            jsonObject.put("package_name", currentPackageName());
            AnalyticsLogger.getInstance().logEventNow("kb_home",
                    "",
                    "top_bar_customization_prompt_displayed",
                    jsonObject.toString());
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public static void logCustomizeClicked() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", currentPackageName());
            AnalyticsLogger.getInstance().logEventNow("Keyboard settings inapp",
                    "",
                    "customize_top_bar_clicked",
                    jsonObject.toString());
        } catch (JSONException ex) {
            ex.getMessage();
        }
    }

    public static void logScreenLanded() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", currentPackageName());
            AnalyticsLogger.getInstance().logEventNow("top_bar_customization_application",
                    "",
                    "customize_top_bar_screen_landed",
                    jsonObject.toString());
        } catch (JSONException ex) {
            ex.getMessage();
        }
    }

    /**
     * Each name is toString() lowercased with the default locale, kept in list order; for example
     * a constant whose toString is "AB_CD" becomes "ab_cd". A null list throws
     * NullPointerException in the loop.
     */
    public static JSONArray iconTypesToJson(ArrayList<IconType> iconTypes) {
        List<String> stringIconTypes = new ArrayList<>();
        for (IconType iconType : iconTypes) {
            stringIconTypes.add(iconType.toString().toLowerCase());
        }
        return new JSONArray(stringIconTypes);
    }

    public static void logBackIconClicked() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", currentPackageName());
            AnalyticsLogger.getInstance().logEventNow("top_bar_customization_kb",
                    "",
                    "top_bar_back_icon_clicked",
                    jsonObject.toString());
        } catch (JSONException exception) {
            exception.getMessage();
        }
    }

    /**
     * Called when a customisation is left. Each event here is logged on its own and nothing is
     * kept between events, so there is no state to clear.
     */
    public static void reset() {
    }

    /**
     * Read on every event, so each event records the package that is current at the moment it is
     * logged.
     */
    private static String currentPackageName() {
        return KeyboardSwitcher.getInstance().getCurrentPackageName();
    }
}
