/*
 * Collects the keyboard's current settings and reports them through the inherited personalization
 * events. logSettingsViewed and logSettingsSaved read switches and the vibration mode from
 * KeyboardPrefs and the other values from the app's prefs. They take a session id from
 * getSessionId and forward everything to logKbPersonalizationViewed or logKbPersonalizationSaved.
 * The session id lives in the app's deepLinkUrl field, so every call in the process reuses it once
 * it is set.
 */
package app.analytics.events

import android.text.TextUtils
import com.android.inputmethod.keyboard.preferences.Preference
import com.android.inputmethod.keyboard.preferences.SwitchPreference
import com.google.gson.JsonObject
import com.quadarix.bobbleapp.BobbleApp
import app.util.ConditionUtils
import app.util.KeyboardPrefs

object SettingsAnalytics : AnalyticsEvents() {

    // Falls back to the server-provided mode when none is selected
    private fun getAutoCorrectMode(): String {
        var autoCorrectMode = BobbleApp.getInstance().prefs.autoCorrectMode.get()
        // TextUtils.isEmpty is true for null or empty, so both cases fall back to the server
        // value, which is returned as is even when it is empty too.
        if (TextUtils.isEmpty(autoCorrectMode)) {
            autoCorrectMode = BobbleApp.getInstance().prefs.autoCorrectModeFromServerPref.get()
        }
        return autoCorrectMode
    }

    fun buildStatusParams(status: String): JsonObject {
        val paramsToLog = JsonObject()
        paramsToLog.addProperty("status", status)
        return paramsToLog
    }

    // Starts a new timestamp-based session id when none is set
    fun getSessionId(): String {
        // A blank value or the bare prefix is replaced with id_ plus the current epoch millis, for
        // example id_1234; any other value, including one written elsewhere to deepLinkUrl, is
        // returned unchanged.
        if (ConditionUtils.isBlank(BobbleApp.getInstance().deepLinkUrl) || BobbleApp.getInstance().deepLinkUrl == "id_") {
            BobbleApp.getInstance().deepLinkUrl = "id_" + System.currentTimeMillis()
        }
        return BobbleApp.getInstance().deepLinkUrl
    }

    /**
     * Returns the defaultValue of the first emoji number row preference if it is a
     * SwitchPreference; if that entry is some other type, or no entry matches, the result is true.
     */
    fun isEmojiNumberRowEnabled(preferenceList: List<Preference>): Boolean {
        for (preference in preferenceList) {
            if (preference.type == Preference.Type.SETTING_EMOJI_NUMBER_ROW) {
                if (preference is SwitchPreference) {
                    return preference.defaultValue
                }
                break
            }
        }
        return true
    }

    fun logSettingsViewed(preferenceList: List<Preference>, eventAction: String) {
        val sessionId = getSessionId()
        val keyBorderSetting = KeyboardPrefs.getBoolean("keyBorderEnabled")
        val topKeysSetting = KeyboardPrefs.getBoolean("topKeyEnabled")
        val keyPopupSetting = KeyboardPrefs.getBoolean("keyPopupEnabled")
        val heightSetting = BobbleApp.getInstance().prefs.keyboardHeight.get()
        val autocorrectSetting = getAutoCorrectMode()
        val soundSetting = KeyboardPrefs.getBoolean("keySound")
        val vibrationSetting = KeyboardPrefs.getString("vibrationMode")
        val emojiBarSetting = isEmojiNumberRowEnabled(preferenceList)
        // The suggestion drawer is always reported as off.
        val suggestionDrawerSetting = false
        // The cast throws if the preference returns null or a non-Boolean value.
        val isLoggedIn = BobbleApp.getInstance().prefs.isLoggedInForCloudSync.get() as Boolean

        logKbPersonalizationViewed(sessionId, keyBorderSetting, topKeysSetting, keyPopupSetting, heightSetting, autocorrectSetting, soundSetting, vibrationSetting, emojiBarSetting, suggestionDrawerSetting, isLoggedIn, eventAction)
    }
    /**
     * Unlike logSettingsViewed, the emoji bar value comes from the caller instead of the
     * preference list.
     */
    fun logSettingsSaved(emojiBarSetting: Boolean, settingsChanged: List<String>, eventAction: String) {
        val sessionId = getSessionId()
        val keyBorderSetting = KeyboardPrefs.getBoolean("keyBorderEnabled")
        val topKeysSetting = KeyboardPrefs.getBoolean("topKeyEnabled")
        val keyPopupSetting = KeyboardPrefs.getBoolean("keyPopupEnabled")
        val heightSetting = BobbleApp.getInstance().prefs.keyboardHeight.get()
        val autocorrectSetting = getAutoCorrectMode()
        val soundSetting = KeyboardPrefs.getBoolean("keySound")
        val vibrationSetting = KeyboardPrefs.getString("vibrationMode")
        val isLoggedIn = BobbleApp.getInstance().prefs.isLoggedInForCloudSync.get() as Boolean

        val suggestionDrawerSetting = false

        logKbPersonalizationSaved(sessionId, keyBorderSetting, topKeysSetting, keyPopupSetting, heightSetting, autocorrectSetting, soundSetting, vibrationSetting, emojiBarSetting, suggestionDrawerSetting, isLoggedIn, settingsChanged, eventAction)
    }

}
