package youmojianalytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

/**
 * Events of the SelteDor prompt shown above the keyboard.
 */
public class SelteDorPromptEvents {

    public static void logPromptShown(String packageName, int keyboardSession) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", packageName);
            jsonObject.put("keyboard_session", keyboardSession);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "", "seltedor_prompt_shown", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
