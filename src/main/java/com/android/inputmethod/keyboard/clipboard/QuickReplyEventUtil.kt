package com.android.inputmethod.keyboard.clipboard

import android.location.Address
import app.analytics.AnalyticsLogger
import org.json.JSONObject

/**
 * Analytics events of the quick replies (saved phrases and shortcuts), the location reply and the
 * font/replies switch. Each event carries its details as a JSON label.
 */
class QuickReplyEventUtil {
    companion object {
        private const val SCREEN = "kb_quick_reply"

        private fun log(eventName: String, details: JSONObject = JSONObject()) {
            AnalyticsLogger.getInstance().logEventNow(SCREEN, "", eventName, details.toString())
        }

        private fun locationDetails(latitude: Double, longitude: Double, addresses: List<Address>?, status: String, source: String) =
            JSONObject().put("latitude", latitude).put("longitude", longitude)
                .put("city", addresses?.firstOrNull()?.locality ?: "").put("status", status).put("source", source)

        @JvmStatic
        @JvmOverloads
        fun onLandOnReply(screen: String, haveData: Boolean = true) =
            log("landed_on_quick_reply", JSONObject().put("screen", screen).put("have_data", haveData))

        @JvmStatic
        fun onPromtShown(keyboardSession: Int) = log("quick_reply_prompt_shown", JSONObject().put("keyboard_session", keyboardSession))

        @JvmStatic
        fun onReplyTutShown(keyboardSession: Int) = log("quick_reply_tutorial_shown", JSONObject().put("keyboard_session", keyboardSession))

        @JvmStatic
        fun onReplyTutDismiss(reason: String, shownMillis: Int) =
            log("quick_reply_tutorial_dismissed", JSONObject().put("reason", reason).put("shown_ms", shownMillis))

        @JvmStatic
        fun onFontIconClick(screen: String, text: String) =
            log("font_icon_clicked", JSONObject().put("screen", screen).put("text_length", text.length))

        @JvmStatic
        fun onFontDenialMsgShown(languageId: String) = log("font_denial_message_shown", JSONObject().put("language_id", languageId))

        @JvmStatic
        fun onQuickItemClickForShare(position: Int, phrase: String) =
            log("quick_reply_shared", JSONObject().put("position", position).put("phrase_length", phrase.length))

        @JvmStatic
        fun onQuickReplyEdit(phrase: String, position: Int) =
            log("quick_reply_edit_clicked", JSONObject().put("position", position).put("phrase_length", phrase.length))

        @JvmStatic
        fun onQuickReplySwiped(phrase: String, position: Int) =
            log("quick_reply_swiped", JSONObject().put("position", position).put("phrase_length", phrase.length))

        @JvmStatic
        fun onQuickReplyDeleteClick(phrase: String, position: Int) =
            log("quick_reply_deleted", JSONObject().put("position", position).put("phrase_length", phrase.length))

        @JvmStatic
        fun onAddShorCutClick() = log("add_shortcut_clicked")

        @JvmStatic
        fun onAddDialogShown() = log("add_shortcut_dialog_shown")

        @JvmStatic
        fun onEditDialogShown(position: Int, text: String?) =
            log("edit_shortcut_dialog_shown", JSONObject().put("position", position).put("text_length", text?.length ?: 0))

        @JvmStatic
        fun onAddShortcutDone(text: String) = log("add_shortcut_done", JSONObject().put("text_length", text.length))

        @JvmStatic
        fun onAddShortcutCancel(text: String) = log("add_shortcut_cancelled", JSONObject().put("text_length", text.length))

        @JvmStatic
        fun onEditShortcutDone(position: Int, text: String) =
            log("edit_shortcut_done", JSONObject().put("position", position).put("text_length", text.length))

        @JvmStatic
        fun onEditShortcutCancel(text: String) = log("edit_shortcut_cancelled", JSONObject().put("text_length", text.length))

        @JvmStatic
        fun onClickOtherTabContent(tabPosition: Int, tabId: String, tabName: String, contentId: String, contentPosition: Int) =
            log("tab_content_clicked", JSONObject().put("tab_position", tabPosition).put("tab_id", tabId).put("tab_name", tabName)
                .put("content_id", contentId).put("content_position", contentPosition))

        @JvmStatic
        fun onAddLocationClick(source: String, action: String) =
            log("add_location_clicked", JSONObject().put("source", source).put("action", action))

        @JvmStatic
        fun onLocationPermissionShown() = log("location_permission_shown")

        @JvmStatic
        fun onLocationRequest(latitude: Double, longitude: Double, addresses: List<Address>?, status: String, source: String) =
            log("location_requested", locationDetails(latitude, longitude, addresses, status, source))

        @JvmStatic
        fun onShareLocationClick(latitude: Double, longitude: Double, addresses: List<Address>?, status: String, source: String) =
            log("location_shared", locationDetails(latitude, longitude, addresses, status, source))

        @JvmStatic
        fun onFailGetAddress(reason: String, source: String) =
            log("location_address_failed", JSONObject().put("reason", reason).put("source", source))
    }
}
