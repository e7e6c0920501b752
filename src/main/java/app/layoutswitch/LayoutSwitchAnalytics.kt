/*
 * Sends a "language_switched" typing event from the kb_home screen, carrying the previous and
 * current layout ids, types, language codes and language ids plus the press type. The nested enum
 * gives the press type names that callers pass as strings.
 */
package app.layoutswitch

import app.analytics.AnalyticsLogger

open class LayoutSwitchAnalytics {
    /**
     * Every value is sent as a string; only pressType may be null.
     */
    fun trackLanguageSwitched(
        session_id: String,
        previous_layout_id: String,
        previous_layout_type: String,
        previous_language_code: String,
        previous_language_id: String,
        current_layout_id: String,
        current_language_code: String,
        current_language_id: String,
        current_layout_type: String,
        pressType: String?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("language_switched")
            .withAction("typing")
            .withScreen("kb_home")
            .putString("session_id", session_id)
            .putString("previous_layout_id", previous_layout_id)
            .putString("previous_layout_type", previous_layout_type)
            .putString("previous_language_code", previous_language_code)
            .putString("previous_language_id", previous_language_id)
            .putString("current_layout_id", current_layout_id)
            .putString("current_language_code", current_language_code)
            .putString("current_language_id", current_language_id)
            .putString("current_layout_type", current_layout_type)
            .putString("press_type", pressType)
            .send()
    }

    /**
     * Sent via .name; LayoutSwitchTracker always passes single_tap.
     */
    enum class LayoutPressType {
        single_tap,
        long_press
    }
}
