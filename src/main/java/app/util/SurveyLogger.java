/*
 * Builds a JSON payload describing a survey prompt display and sends it through AnalyticsLogger
 * straight away.
 */
package app.util;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

public class SurveyLogger {
    /**
     * Null string arguments are left out, while both counts are always written. For example, a
     * surveyId "s1" with counts 3 and 1 gives
     * {"survey_id":"s1","session_count":3,"display_count":1}. promptText goes under "text_id", and
     * any failure is printed and drops the event.
     */
    public static void logSurveyPromptDisplayed(String sessionId, String surveyId, String promptText, String packageName, int sessionCount, int displayCount) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (sessionId != null) {
                jSONObject.put("session_id", sessionId);
            }
            if (surveyId != null) {
                jSONObject.put("survey_id", surveyId);
            }
            if (promptText != null) {
                jSONObject.put("text_id", promptText);
            }
            if (packageName != null) {
                jSONObject.put("package_name", packageName);
            }
            jSONObject.put("session_count", sessionCount);
            jSONObject.put("display_count", displayCount);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "feature", "bls_survey_prompt_displayed", jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
