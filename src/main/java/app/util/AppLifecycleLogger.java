/*
 * Sends application opened and closed events to the AnalyticsLogger singleton. Each event carries
 * a JSON payload of the session id and package name, a timestamp in whole seconds and
 * StepCount.THREE. Both methods log nothing when either argument is null.
 */
package app.util;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

public final class AppLifecycleLogger {

  public static void logAppOpened(String packageName, String sessionId) {
    if (packageName != null && sessionId != null) {
      JSONObject data = new JSONObject();
      try {
        data.put("session_id", sessionId);
        data.put("package_name", packageName);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Dividing by 1000 truncates milliseconds to seconds, e.g. 12,999 ms gives 12.
      AnalyticsLogger.getInstance().logEvent("Application Screen",
          "Application Opened", "application_opened",
          data.toString(), System.currentTimeMillis() / 1000,
          Constants.StepCount.THREE);
    }
  }

  public static void logAppClosed(String packageName, String sessionId) {
    if (packageName != null && sessionId != null) {
      JSONObject data = new JSONObject();
      try {
        data.put("session_id", sessionId);
        data.put("package_name", packageName);
      } catch (Exception e) {
        e.printStackTrace();
      }
      AnalyticsLogger.getInstance().logEvent("Application Screen",
          "Application Closed", "application_closed",
          data.toString(), System.currentTimeMillis() / 1000,
          Constants.StepCount.THREE);
    }
  }
}
