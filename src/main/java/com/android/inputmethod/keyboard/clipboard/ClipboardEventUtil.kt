package com.android.inputmethod.keyboard.clipboard

import app.analytics.AnalyticsLogger
import org.json.JSONObject

/**
 * Analytics events of the keyboard clipboard: its top-bar icon, the clip list and its settings.
 * Each event carries its details as a JSON label.
 */
class ClipboardEventUtil {
    companion object {
        private const val SCREEN = "kb_clipboard"

        private fun log(eventName: String, details: JSONObject = JSONObject(), screen: String = SCREEN) {
            AnalyticsLogger.getInstance().logEventNow(screen, "", eventName, details.toString())
        }

        private fun clipDetails(position: Int, clip: String?): JSONObject =
            JSONObject().put("position", position).put("clip_length", clip?.length ?: 0)

        @JvmStatic
        fun onClipboardIconClick() = log("clipboard_icon_clicked", screen = "kb_home")

        @JvmStatic
        fun onKeyboardIconClick(clipboardEnabled: Int) =
            log("keyboard_icon_clicked", JSONObject().put("clipboard_enabled", clipboardEnabled))

        @JvmStatic
        fun onLandOnClipboard(pinnedCount: String, unpinnedCount: String, source: String, languageCode: String?, clipboardEnabled: Int) =
            log("landed_on_clipboard", JSONObject().put("pinned_clips", pinnedCount).put("unpinned_clips", unpinnedCount)
                .put("source", source).put("language", languageCode ?: "").put("clipboard_enabled", clipboardEnabled))

        @JvmStatic
        fun onNewClipAdd(clip: String?) = log("clip_added", JSONObject().put("clip_length", clip?.length ?: 0))

        @JvmStatic
        fun onClipPinned(position: Int, clip: String?) = log("clip_pinned", clipDetails(position, clip))

        @JvmStatic
        fun onClipUnPinned(position: Int, clip: String?) = log("clip_unpinned", clipDetails(position, clip))

        @JvmStatic
        fun onClipShare(position: Int, clip: String?) = log("clip_shared", clipDetails(position, clip))

        @JvmStatic
        fun onClipSwip(position: Int, clip: String?) = log("clip_swiped", clipDetails(position, clip))

        @JvmStatic
        fun onDeleteClip(position: Int, clip: String?) = log("clip_deleted", clipDetails(position, clip))

        @JvmStatic
        fun onUndoDeleteClick(position: Int, clip: String?) = log("clip_delete_undone", clipDetails(position, clip))

        @JvmStatic
        fun onClipbordEnableDisableClick(settingJson: String) = log("clipboard_setting_changed", JSONObject(settingJson))

        @JvmStatic
        @JvmOverloads
        fun onCopiedClipShownOnTopRow(clip: String?, screenName: String = "kb_home") =
            log("copied_clip_shown_on_top_row", JSONObject().put("clip_length", clip?.length ?: 0), screenName)

        @JvmStatic
        fun onTopClipTap(clip: String?, screenName: String) =
            log("top_row_clip_tapped", JSONObject().put("clip_length", clip?.length ?: 0), screenName)
    }
}
