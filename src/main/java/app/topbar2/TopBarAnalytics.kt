/*
 * Sends the top bar customization analytics events, each built with AnalyticsLogger's builder and
 * sent at once. Every event carries the session id and package name. The customization, customized
 * and viewed events take the screen name from the caller, while the tutorial event always uses
 * screen "kb_top_bar". The class is open so TopBarIconJsonMapper inherits these methods.
 */
package app.topbar2

import app.analytics.AnalyticsLogger
import util.BooleanConverter
import com.google.gson.JsonArray

open class TopBarAnalytics {

    enum class ScreenSource {
        kb_home,
        app_setting,
        top_bar_customization_kb,
        kb_top_bar,
        app_top_bar
    }

    enum class CustomizationEntryPoint {
        setting, topbar
    }

    enum class TutorialSource {
        kb_top_bar, prompt
    }

    fun trackCustomizationClicked(
        screenName: String,
        session_id: String,
        package_name: String,
        source: String?,
        eventAction: String
    ) {
        // Unlike the other events, the action comes from the caller. source may be null and is
        // passed to putString unchanged.
        AnalyticsLogger.newBuilder()
            .withName("top_bar_customization_clicked")
            .withAction(eventAction)
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putString("source", source)
            .send()
    }

    fun trackCustomized(
        screenName: String,
        session_id: String,
        package_name: String,
        current_icons: JsonArray?,
        previous_icons: JsonArray?
    ) {
        // Both icon arrays may be null and go to putArray as given; TopBarIconJsonMapper builds
        // such arrays.
        AnalyticsLogger.newBuilder()
            .withName("top_bar_customized")
            .withAction("top_bar")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putArray("current_icons", current_icons)
            .putArray("previous_icons", previous_icons)
            .send()
    }

    fun trackCustomizationViewed(
        screenName: String,
        session_id: String,
        package_name: String,
        top_bar_icons: JsonArray?,
        available_icons: JsonArray?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("top_bar_customization_viewed")
            .withAction("top_bar")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putArray("top_bar_icons", top_bar_icons)
            .putArray("available_icons", available_icons)
            .send()
    }

    fun trackTutorialViewed(
        session_id: String,
        package_name: String,
        session_counter: Int,
        is_complete: Boolean,
        time_viewed: Int
    ) {
        // The Boolean is_complete is sent as an Int through BooleanConverter, alongside the
        // session counter and time viewed.
        AnalyticsLogger.newBuilder()
            .withName("top_bar_customization_tutorial_viewed")
            .withAction("top_bar")
            .withScreen("kb_top_bar")
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putInt("session_counter", session_counter)
            .putInt("is_complete", BooleanConverter.convertToInt(is_complete))
            .putInt("time_viewed", time_viewed)
            .send()
    }

}
