package events;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

/**
 * Events of the SelteDor (YouMoji) gallery and camera preview.
 */
public class YouMojiEvents {

    public static void logAddSelteDorClicked(String packageName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", packageName);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "", "add_seltedor_clicked", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logContentShared(String contentType, String category, String packageName, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_type", contentType);
            jsonObject.put("category", category);
            jsonObject.put("package_name", packageName);
            jsonObject.put("source", source);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "", "seltedor_content_shared", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
