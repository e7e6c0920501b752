/*
 * Sends three lifecycle events to AppsFlyer, each at most once per sync interval. The last send
 * time for each event is kept in EventPrefs, and any other event name is dropped without a call.
 */
package analytics2;

import com.appsflyer.AppsFlyerLib;
import com.quadarix.bobbleapp.BobbleApp;

import java.util.Map;

import app.util.DebugLog;

public class AppsFlyerEventTracker {

    public static void logThrottledEvent(String event, Map<String, Object> params) {
        if (event.equals("entered_foreground") || event.equals("entered_background") || event.equals("keyboard_first_open")) {
            long lastEventTimeStamp = EventPrefs.getInstance().getLastEventTimestamp(event);
            long interval = EventPrefs.getInstance().getSyncInterval() * 1000;
            // A stored 0 means the event was never sent. Example: the default interval of 43,200
            // becomes 43,200,000 ms, so an event sent at time T is sent again no sooner than T
            // plus 12 hours.
            if (lastEventTimeStamp == 0 || (System.currentTimeMillis() - lastEventTimeStamp) >= interval) {
                DebugLog.logDebug("AppsFlyerDebug", "Logging event:" + event);
                AppsFlyerLib.getInstance().logEvent(BobbleApp.getInstance(), event, params);
                EventPrefs.getInstance().setLastEventTimestamp(event, System.currentTimeMillis());
            }
        }

    }
}
