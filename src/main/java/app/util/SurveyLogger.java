package app.util;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

public class SurveyLogger {
    /**
     * Null strings are left out of the payload, while both counts are always included. Any failure
     * is printed and the event is dropped.
     */
    public static void logSurveyPromptDisplayed(String str, String str2, String str3, String str4, int i, int i2) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (str != null) {
                jSONObject.put("session_id", str);
            }
            if (str2 != null) {
                jSONObject.put("survey_id", str2);
            }
            if (str3 != null) {
                jSONObject.put("text_id", str3);
            }
            if (str4 != null) {
                jSONObject.put("package_name", str4);
            }
            jSONObject.put("session_count", i);
            jSONObject.put("display_count", i2);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "feature", "bls_survey_prompt_displayed", jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
