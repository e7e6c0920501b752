package events;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

/**
 * Events of the keyboard's camera icon: the tap, and the permission request it may lead to.
 */
public class CameraEventLogger {

    public static void logCameraTapped(String packageName, int keyboardSession) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", packageName);
            jsonObject.put("keyboard_session", keyboardSession);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "", "camera_icon_tapped", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logPermissionRequested(String packageName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", packageName);
            AnalyticsLogger.getInstance().logEventNow("kb_home", "", "camera_permission_requested", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
