package analytics2

import app.analytics.AnalyticsLogger
import app.prefs.AppPrefs

/**
 * Analytics helpers for the app update flow
 */
object AppUpdateAnalytics {
    /**
     * JvmStatic lets Java callers skip INSTANCE.
     */
    @JvmStatic
    fun logAppUpdated(previousAppVersion: Long, success: Boolean) {
        AnalyticsLogger.newBuilder()
            .setUserId(null)
            .setScreen("app_home")
            .setEvent("app_updated")
            .setCategory("app_update")
            .addLongParam("previous_app_version", previousAppVersion)
            .addIntParam("current_app_version", 6311322)
            .addBoolParam("success", success)
            .addLongParam("is_forceful", AppPrefs.getInstance().updateType)
            .send()
    }

    @JvmStatic
    fun logUpdatePopupClicked(action: String, forceful: Int) {

        AnalyticsLogger.newBuilder()
            .setUserId(null)
            .setScreen("app_update_popup")
            .setEvent("popup_clicked")
            .setCategory("app_update")
            .addIntParam("current_app_version", 6311322)
            .addIntParam("is_forceful", forceful)
            .addParam("action", action)
            .send()
    }

    @JvmStatic
    fun logUpdatePopupViewed(forceful: Int) {
        AnalyticsLogger.newBuilder()
            .setUserId(null)
            .setScreen("app_update_popup")
            .setEvent("popup_viewed")
            .setCategory("app_update")
            .addIntParam("current_app_version", 6311322)
            .addIntParam("is_forceful", forceful)
            .send()
    }
}
