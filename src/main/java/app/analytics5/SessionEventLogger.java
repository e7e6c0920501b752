/*
 * Logs keyboard session open and close events and a keyboard-open timing event to AnalyticsLogger,
 * and keeps two pieces of static state. The first is the foreground start time: logSessionOpened
 * sets it and logSessionClosed subtracts it from the clock, so each close must follow its open.
 * The second is an in-memory list of recent items. Opening also sends a first-open event once,
 * guarded by a flag kept in KeyboardPref.
 */
package app.analytics5;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.language.ActiveLanguages;
import app.util.AppUtils2;
import app.prefs.KeyboardPref;

import java.util.ArrayList;

/**
 * Logs keyboard session events. The session time logged on close is measured
 * from the last foreground event.
 */
public class SessionEventLogger {
    /**
     * The constructor argument 15 only sets the initial capacity of the backing array; it does not
     * cap the list's size.
     */
    private static ArrayList<String> recentItems = new ArrayList<>(15);
    /**
     * Stays 0 until the first logSessionOpened. A close before any open subtracts 0, so
     * session_time would equal the current epoch time in milliseconds.
     */
    private static long foregroundStartTime = 0;

    // Logging a session open event
    public static void logSessionOpened(final String sessionId, final String serviceName, final String boxType, final long startTime, final String orientation, final int fieldId) {
        // Set before any logging, so the measured duration starts at the open call.
        foregroundStartTime = System.currentTimeMillis();

        AnalyticsLogger.getInstance().logEventToAllSinks("keyboard view", "Entered Foreground_" + serviceName, "entered_foreground", sessionId, true, true);

        // Both ids come from the layout that is active when the session opens.
        final long languageId = ActiveLanguages.getInstance().getCurrentLayout().getLanguageId();
        final long layoutId = ActiveLanguages.getInstance().getCurrentLayout().getId();
        AnalyticsLogger.newBuilder()
                .withScreen("kb_home")
                .withName("kb_session_opened")
                .putString("session_id", sessionId)
                .putInt("session_counter", KeyboardPref.getInstance().getKeyboardSessions())
                .putString("box_type", boxType)
                .putString("package_name", serviceName)
                .putLong("open_time", startTime)
                .putBoolean("is_light_theme", ThemeManager.getInstance().getCurrentTheme().isLightTheme())
                .putString("mode", AppUtils2.isDeviceProvisioned() ? "oobe" : "normal")
                .putInt("theme_id", ThemeManager.getInstance().getCurrentTheme().getThemeId())
                .putString("orientation", orientation)
                .putLong("language_id", languageId)
                .putLong("layout_id", layoutId)
                .putInt("field_id", fieldId)
                .sendWithOptions(true, false);

        // The flag is set only after the send call returns, so the first-open event goes out once
        // across sessions. There is no try/catch here, so if sending throws, the flag stays unset
        // and the exception reaches the caller.
        if (!KeyboardPref.getInstance().isFirstKeyboardOpenLogged())
        {
            AnalyticsLogger.newBuilder()
                    .withScreen("kb_home")
                    .withName("keyboard_first_open")
                    .withAction("Keyboard First Open")
                    .putString("session_id", sessionId)
                    .putInt("session_counter", KeyboardPref.getInstance().getKeyboardSessions())
                    .putString("box_type", boxType)
                    .putString("package_name", serviceName)
                    .putString("mode", AppUtils2.isDeviceProvisioned() ? "oobe" : "normal")
                    .sendWithOptions(true, true);

            KeyboardPref.getInstance().setFirstKeyboardOpenLogged(true);
        }
    }

    // Logging a session close event
    public static void logSessionClosed(final String sessionId, final String serviceName, final long endTime) {
        // Wall-clock milliseconds since the last open: an open at 1000 and a close at 61000 give
        // 60000. endTime is sent separately as close_time and is not used in this duration.
        final long timeSpend = System.currentTimeMillis() - foregroundStartTime;
        AnalyticsLogger.getInstance().logEventToAllSinks("keyboard view", "Entered Background_" + serviceName, "entered_background", sessionId, true, true);

        AnalyticsLogger.newBuilder()
                .withScreen("kb_home")
                .withName("kb_session_closed")
                .putString("session_id", sessionId)
                .putLong("session_time", timeSpend)
                .putString("package_name", serviceName)
                .putLong("close_time", endTime)
                .sendWithOptions(true, false);
    }

    /**
     * Keeps the most recently used items, newest first, limited to 15 items.
     */
    public static void addRecentItem(final String item) {
        // Removing an equal item first keeps each item in the list once. For example, adding a to
        // [b, a] gives [a, b].
        if (recentItems.contains(item)) {
            recentItems.remove(item);
        }
        recentItems.add(0, item);
        int maxItems = 15;
        if (recentItems.size() > maxItems) {
            for (int i = maxItems; i < recentItems.size(); i += 2) {
                recentItems.remove(i);
            }
        }
    }

    /**
     * Chooses the event and action names from isFirstOpen and sends timeTaken as the label string.
     * For example, 420 with isFirstOpen false logs "opened_keyboard_regular_time" with the label
     * "420".
     */
    public static void logKeyboardOpenedTime(long timeTaken, boolean isFirstOpen) {
        String eventName = "";
        String actionName = "";
        if (isFirstOpen) {
            eventName = "opened_keyboard_first_time";
            actionName = "Keyboard First Opened Time";
        } else {
            eventName = "opened_keyboard_regular_time";
            actionName = "Keyboard Regular Opened Time";
        }

        AnalyticsLogger.getInstance().logEventToAllSinks("keyboard view", actionName, eventName, String.valueOf(timeTaken), false, false);
    }
}
