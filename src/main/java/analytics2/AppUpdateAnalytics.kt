/*
 * Sends analytics events for the app-update flow through the AnalyticsLogger builder: one after an
 * update finishes, and two for the update popup being viewed and clicked. Every event uses a null
 * session id, action "app_update" and the same fixed current_app_version literal. is_forceful is
 * read from AppPrefs for the update event and passed in by the caller for the popup events.
 */
package analytics2

import app.analytics.AnalyticsLogger
import app.prefs.AppPrefs

/**
 * Analytics helpers for the app update flow
 */
object AppUpdateAnalytics {
    /**
     * Reads is_forceful from AppPrefs updateType when the event is sent and puts it as a Long,
     * unlike the popup events, which put a caller-given Int.
     */
    @JvmStatic
    fun logAppUpdated(previousAppVersion: Long, success: Boolean) {
        AnalyticsLogger.newBuilder()
            .withSessionId(null)
            .withScreen("app_home")
            .withName("app_updated")
            .withAction("app_update")
            .putLong("previous_app_version", previousAppVersion)
            .putInt("current_app_version", 6311322)
            .putBoolean("success", success)
            .putLong("is_forceful", AppPrefs.getInstance().updateType)
            .send()
    }

    @JvmStatic
    fun logUpdatePopupClicked(action: String, forceful: Int) {

        AnalyticsLogger.newBuilder()
            .withSessionId(null)
            .withScreen("app_update_popup")
            .withName("popup_clicked")
            .withAction("app_update")
            .putInt("current_app_version", 6311322)
            .putInt("is_forceful", forceful)
            .putString("action", action)
            .send()
    }

    @JvmStatic
    fun logUpdatePopupViewed(forceful: Int) {
        AnalyticsLogger.newBuilder()
            .withSessionId(null)
            .withScreen("app_update_popup")
            .withName("popup_viewed")
            .withAction("app_update")
            .putInt("current_app_version", 6311322)
            .putInt("is_forceful", forceful)
            .send()
    }
}
