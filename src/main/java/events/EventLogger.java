package events;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

/**
 * Share events of saved SelteDor content.
 */
public class EventLogger {

    public static void logSelteDorShared(String source, String contentId, String packageName, String contentType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("content_id", contentId);
            jsonObject.put("package_name", packageName);
            jsonObject.put("content_type", contentType);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "", "seltedor_shared", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
