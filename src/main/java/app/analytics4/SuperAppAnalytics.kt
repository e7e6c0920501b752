/*
 * Sends two Super app analytics events for the kb_home screen through AnalyticsLogger's builder:
 * one when an icon is viewed and one when it is clicked.
 */
package app.analytics4

import app.analytics.AnalyticsLogger

open class SuperAppAnalytics {
    enum class SuperAppEvent {
        super_app_icon
    }

    /**
     * Sends a dynamic_super_app_icon_viewed event, copying each argument under its own key;
     * superAppId goes out as an int under superapp_id.
     */
    fun logIconViewed(session_id: String, package_name: String, superAppId: Int, flow: String, field_type: String) {
        AnalyticsLogger.newBuilder()
            .withName("dynamic_super_app_icon_viewed")
            .withAction("Super app")
            .withScreen("kb_home")
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putInt("superapp_id", superAppId)
            .putString("flow", flow)
            .putString("field_type", field_type)
            .send()
    }

    /**
     * Sends the click event as super_app_icon_clicked; iconType and flow may be null and are
     * passed to putString as given.
     */
    fun logIconClicked(session_id: String, package_name: String, iconType: String?, flow: String?, field_type: String){
        AnalyticsLogger.newBuilder()
            .withName("super_app_icon_clicked")
            .withAction("Super app")
            .withScreen("kb_home")
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putString("icon_type", iconType)
            .putString("flow", flow)
            .putString("field_type", field_type)
            .send()
    }
}
