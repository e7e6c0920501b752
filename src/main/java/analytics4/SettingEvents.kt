/*
 * Builds and sends settings analytics events for the keyboard. The JSON helpers turn language,
 * layout and text-shortcut data into Gson arrays. The log methods read the current settings from
 * several preference stores and pass them, in a fixed order, to the event methods inherited from
 * SettingsAnalytics. Three cloud-profile methods share the same profile lookup: the stored cloud
 * profile id first, then the default profile. The keyboard-close event differs from the rest
 * because it gathers its values on an IO coroutine instead of on the caller's thread.
 */
package analytics4

import android.content.SharedPreferences
import android.text.TextUtils
import com.android.inputmethod.indic.settings.Settings
import com.android.inputmethod.keyboard.fonts.FontsMapper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.database.MessageRecord
import com.quadarix.bobbleapp.roomDB.model.KeyboardLanguageModel
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import com.quadarix.bobbleapp.topbar.IconType
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler
import app.prefs.CricketPrefs
import app.prefs.CustomisationPrefs
import app.prefs.KeyboardSettingPrefs
import app.prefs.SotdNotificationPrefs
import app.dao.PreferencesRepository
import app.dao.ShortcutRepository
import app.dao.UserProfileDao
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.language.ActiveLanguages
import analytics2.SessionUtils
import app.analytics.ThemeManager
import app.util.AppUtils2
import app.util.KeyboardPrefs
import app.util.ProfileKeys

object SettingEvents : SettingsAnalytics() {

    /**
     * Returns a one-element array describing a single language, with its layout ids and types each
     * joined into one comma-separated string. When includeOnlyDownloaded is true, only layouts
     * whose isDownloaded is true are included; otherwise every layout is included. For example,
     * layouts with ids 3 and 7 give "3,7". If no layout qualifies, layout_id and layout_type are
     * both empty strings.
     */
    fun toLanguageJson(
        item: KeyboardLanguageModel,
        includeOnlyDownloaded: Boolean
    ): JsonArray {
        val languageJson = JsonArray()
        val json = JsonObject()
        var layout_id = ""
        var layout_type = ""
        // The two branches together mean a non-downloaded layout is skipped only in
        // downloaded-only mode; each kept layout appends to both strings together, so the two
        // lists stay in the same order and have the same length.
        for (model in item.layoutsModelList) {
            if (includeOnlyDownloaded && model.isDownloaded) {
                layout_id += model.id.toString() + ","
                layout_type += model.type.toString() + ","
            } else if (!includeOnlyDownloaded) {
                layout_id += model.id.toString() + ","
                layout_type += model.type.toString() + ","
            }
        }

        // Each append ends in a comma, so the joined text ends with one extra comma, as in "3,7,".
        // Only layout_id is checked, but layout_type is trimmed at the same time because both
        // strings grow together. The length guard keeps an empty result from being trimmed.
        if (layout_id.length > 0 && layout_id.get(layout_id.length - 1) == ',') {
            layout_id = layout_id.dropLast(1)
            layout_type = layout_type.dropLast(1)
        }
        json.addProperty("language_id", item.id)
        json.addProperty("layout_id", layout_id)
        json.addProperty("language_name", item.name)
        json.addProperty("layout_type", layout_type)
        languageJson.add(json)

        return languageJson
    }

    /**
     * The multi-language form of toLanguageJson. It makes one object per language, in list order,
     * with the same keys, the same downloaded-only filter and the same comma joining. An empty
     * list gives an empty array.
     */
    fun toLanguagesJson(
        layouts: List<KeyboardLanguageModel>,
        includeOnlyDownloaded: Boolean
    ): JsonArray {
        val languagesJson = JsonArray()
        for (keyboardLang in layouts) {
            val json = JsonObject()
            var layout_id = ""
            var layout_type = ""
            for (model in keyboardLang.layoutsModelList) {
                if (includeOnlyDownloaded && model.isDownloaded) {
                    layout_id += model.id.toString() + ","
                    layout_type += model.type.toString() + ","
                } else if (!includeOnlyDownloaded) {
                    layout_id += model.id.toString() + ","
                    layout_type += model.type.toString() + ","
                }
            }

            // Drops the trailing comma left by the last append. This trims both strings together,
            // as in toLanguageJson; a language with no qualifying layouts keeps empty strings.
            if (layout_id.length > 0 && layout_id.get(layout_id.length - 1) == ',') {
                layout_id = layout_id.dropLast(1)
                layout_type = layout_type.dropLast(1)
            }
            json.addProperty("language_id", (keyboardLang.id))
            json.addProperty("layout_id", layout_id)
            json.addProperty("language_name", keyboardLang.name)
            json.addProperty("layout_type", layout_type)
            languagesJson.add(json)
        }
        return languagesJson
    }

    /**
     * Makes one object per layout. Unlike the language helpers, layout_id here holds that layout's
     * own id, not a joined list, and the language id and name come from the layout itself.
     */
    fun toLayoutsJson(layouts: List<LayoutsModel>): JsonArray {
        val layoutsJson = JsonArray()
        for (model in layouts) {
            val json = JsonObject()
            json.addProperty("language_id", model.languageId)
            json.addProperty("layout_id", model.id)
            json.addProperty("layout_type", model.type)
            json.addProperty("language_name", model.languageName)
            layoutsJson.add(json)
        }

        return layoutsJson
    }

    /**
     * Turns every saved text shortcut into a from/to pair. A null shortcut list from the
     * repository is treated as empty, so the result is then an empty array, not an error.
     */
    fun getTextShortcutsJson(): JsonArray {
        val allShortcuts = ShortcutRepository.getInstance().allShortcuts ?: emptyList()
        val textShortcutsJson = JsonArray()
        for (item in allShortcuts) {
            val json = JsonObject()
            json.addProperty("text_shortcut_from", item.key)
            json.addProperty("text_shortcut_to", item.value)
            textShortcutsJson.add(json)
        }
        return textShortcutsJson
    }

    /**
     * Returns the auto-correct mode the user chose. If that value is null or empty, it returns the
     * mode supplied by the server instead. The casts to String assume both preferences hold
     * strings and will throw if they do not.
     */
    private fun getAutoCorrectMode(): String {
        var autoCorrectMode = BobbleApp.getInstance().bobblePrefs.selectedAutoCorrectMode().get() as String
        if (TextUtils.isEmpty(autoCorrectMode)) {
            autoCorrectMode = BobbleApp.getInstance().bobblePrefs.autoCorrectModeFromServer().get() as String
        }
        return autoCorrectMode
    }

    /**
     * Reads the current keyboard look, sound, vibration, pop-text, sticker-suggestion,
     * notification and cloud-sync settings at call time. It sends them with the changed-setting
     * names as a personalization-saved event. The argument order must match
     * logKeyboardPersonalizationSaved, because many of the arguments are plain booleans, and a
     * swap would compile but report the wrong setting.
     */
    fun logKeyboardOpen(
        sessionID: String,
        screenName: String,
        isPlugAndPlayEnabled: Boolean,
        settingsChanged: List<String>
    ) {
        val isKeyBorderOn = KeyboardPrefs.getBoolean("keyBorderEnabled")
        val isEmojiBarTopKeyOn = KeyboardPrefs.getBoolean("topKeyEnabled")
        val isKeyPopUpOn = KeyboardPrefs.getBoolean("keyPopupEnabled")
        val keyboardHeight = BobbleApp.getInstance().bobblePrefs.keyboardHeight.get()
        val autoCorrectMode = getAutoCorrectMode()
        val isSoundOn = KeyboardPrefs.getBoolean("keySound")
        val vibrationMode: String = KeyboardPrefs.getString("vibrationMode")
        val isPopTextSettingOn = PopTextActionHandler.isPopTextEnable()
        val isAdditionalSettingOn = Settings.getInstance().isStickerSuggestionsEnabled()
        val isSotdNotificationEnabled =
            SotdNotificationPrefs.getInstance().isEnabled
        val isKeyboardSyncOn = BobbleApp.getInstance().bobblePrefs.isLoggedInForCloudSync.get() as Boolean

        logKeyboardPersonalizationSaved(
            screenName, sessionID, isKeyBorderOn, isEmojiBarTopKeyOn, isKeyPopUpOn,
            keyboardHeight, autoCorrectMode, isSoundOn, vibrationMode, isPlugAndPlayEnabled,
            isPopTextSettingOn, isAdditionalSettingOn, isSotdNotificationEnabled,
            isKeyboardSyncOn, settingsChanged
        )
    }

    /**
     * Sends the personalization-viewed event with the same setting values as logKeyboardOpen. It
     * also adds the text, language and content of the cloud profile and the cloud user preference.
     */
    fun logKeyboardOpenCloud(
        sessionId: String,
        screenName: String,
        isPlugAndPlayEnabled: Boolean
    ) {
        // stored cloud profile, falling back to the default profile
        val storedServerProfileHeadId = BobbleApp.getInstance().bobblePrefs.currentUserCloudId.get() as Long
        var messageRecord: MessageRecord? = null
        // A stored id of -1L means no cloud profile id is saved, so the lookup by id is skipped. A
        // null result, from either case, falls through to the default profile below.
        if (storedServerProfileHeadId != -1L)
            messageRecord = UserProfileDao.getProfile(storedServerProfileHeadId)

        if (messageRecord == null) {
            messageRecord = UserProfileDao.getProfile(ProfileKeys.maxLongMinusOne)
        }

        val isKeyBorderOn = KeyboardPrefs.getBoolean("keyBorderEnabled")
        val isEmojiBarTopKeyOn = KeyboardPrefs.getBoolean("topKeyEnabled")
        val isKeyPopUpOn = KeyboardPrefs.getBoolean("keyPopupEnabled")
        val keyboardHeight = BobbleApp.getInstance().bobblePrefs.keyboardHeight.get()
        val autoCorrectMode = getAutoCorrectMode()
        val isSoundOn = KeyboardPrefs.getBoolean("keySound")
        val vibrationMode: String = KeyboardPrefs.getString("vibrationMode")
        val isPopTextSettingOn = PopTextActionHandler.isPopTextEnable()
        val isAdditionalSettingOn = Settings.getInstance().isStickerSuggestionsEnabled()
        val isSotdNotificationEnabled =
            SotdNotificationPrefs.getInstance().isEnabled
        val isKeyboardSyncOn = BobbleApp.getInstance().bobblePrefs.isLoggedInForCloudSync.get() as Boolean

        // If no profile is found even after the fallback, the three profile fields are sent as
        // empty strings rather than null.
        logKeyboardPersonalizationViewed(
            screenName, sessionId, isKeyBorderOn, isEmojiBarTopKeyOn, isKeyPopUpOn,
            keyboardHeight, autoCorrectMode, isSoundOn, vibrationMode, isPlugAndPlayEnabled,
            isPopTextSettingOn, isAdditionalSettingOn, isSotdNotificationEnabled,
            isKeyboardSyncOn,
            messageRecord?.text ?: "",
            messageRecord?.language ?: "",
            messageRecord?.content ?: "",
            BobbleApp.getInstance().bobblePrefs.cloudUserPreference().get().toString()
        )
    }

    /**
     * Sends the keyboard-closed event from a new IO coroutine, so this method returns before any
     * preference or database read is done. The values are therefore read when the coroutine runs,
     * not when the call is made. A null session id is sent as an empty string.
     */
    fun logKeyboardClose(
        sId: String?, languageNum: Int,
        recapMode: Int,
        emojis: List<String>,
        display_mode: String,
        sharedPrefs: SharedPreferences?
    ) {
        // A new scope is made on each call and is not kept anywhere, so nothing can cancel the
        // work once it starts.
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception while gathering the values, such as a failed cast or a missing current
            // layout, is caught and logged under "KB_CLOSE". In that case no event is sent, and
            // the exception does not reach the caller.
            try {
                val prefs = BobbleApp.getInstance().bobblePrefs
                val activeLanguages = ActiveLanguages.getInstance()
                val currentLayout: LayoutsModel = activeLanguages.currentLayout
                val notificationOnOff =
                    PreferencesRepository.getPreference(BobbleApp.getInstance().appContext, "notification_on_off")
                        .value

                // This uses ensureUniqueSessionId for the second session argument, while the other
                // events here use ensureSessionId.
                logKeyboardClosed(
                    SettingsAnalytics.ScreenSource.kb_home.name,
                    SessionUtils.ensureUniqueSessionId(),
                    sId ?: "",
                    getIconNames(),
                    emojis,
                    ThemeManager.getInstance().currentTheme.themeId,
                    ThemeManager.getInstance().currentTheme.isLightTheme,
                    FontsMapper.getInstance()
                        .getIdFromFontName(prefs.currentFont().get()),
                    currentLayout.languageId.toInt(),
                    currentLayout.languageCode,
                    currentLayout.id.toInt(),
                    currentLayout.currentVersion,
                    languageNum,
                    recapMode,
                    display_mode,
                    KeyboardPrefs.getBoolean("keyBorderEnabled"),
                    KeyboardPrefs.getBoolean("topKeyEnabled"),
                    KeyboardPrefs.getBoolean("keyPopupEnabled"),
                    prefs.keyboardHeight.get(),
                    getAutoCorrectMode(),
                    KeyboardPrefs.getBoolean("keySound"),
                    KeyboardPrefs.getString("vibrationMode"),
                    sharedPrefs?.getBoolean("emoji_number", true) ?: true,
                    sharedPrefs?.getBoolean("show_suggestions", true)
                        ?: true,
                    sharedPrefs?.getBoolean("pref_key_use_contacts_dict", true)
                        ?: true,
                    sharedPrefs?.getBoolean("next_word_prediction", true)
                        ?: true,
                    sharedPrefs?.getBoolean("pref_key_gesture_delete", true)
                        ?: true,
                    sharedPrefs?.getBoolean("auto_cap", true) ?: true,
                    sharedPrefs?.getBoolean("pref_key_use_double_space_period", true)
                        ?: true,
                    KeyboardSettingPrefs.getInstance()
                        .getUserBoolean("showRecommendedApps")
                        ?: KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
                            "showRecommendedApps",
                            true
                        ),
                    KeyboardSettingPrefs.getInstance()
                        .getUserBoolean("showSearchSuggestions")
                        ?: KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
                            "showSearchSuggestions",
                            true
                        ),
                    prefs.shareWithLinkOrNot().get() as Boolean,
                    notificationOnOff.equals("true", true),
                    CricketPrefs.getInstance().isBarEnabled(),
                    PopTextActionHandler.isPopTextEnable(),
                    prefs.isLoggedInForCloudSync.get() as Boolean,
                    currentLayout.type
                )
            } catch (e: Exception) {
                AppUtils2.logError("KB_CLOSE", e)
            }
        }

    }

    /**
     * Lists the top-bar icons as lowercase names. The left strip comes first in its stored order,
     * then the right strip in reverse. For example, a left strip of A, B and a right strip of C, D
     * give a, b, d, c.
     */
    private fun getIconNames(): List<String> {
        val leftStrips = ArrayList<IconType>()
        val rightStrips = ArrayList<IconType>()
        val stripOrder: MutableList<String> =
            java.util.ArrayList<String>()
        CustomisationPrefs.getInstance().loadLeftStripOrder(leftStrips)
        CustomisationPrefs.getInstance().loadRightStripOrder(rightStrips)
        for (icon in leftStrips) {
            // Lowercasing uses the device's default locale, so the names can differ on devices
            // whose locale has special case rules.
            stripOrder.add(icon.name.lowercase(Locale.getDefault()))
        }
        for (i in rightStrips.size - 1 downTo 0) {
            stripOrder.add(rightStrips[i].name.lowercase(Locale.getDefault()))
        }
        return stripOrder
    }

    /**
     * Sends a profile-info-edited event with the cloud profile fields. The four booleans are
     * passed through unchanged after the profile fields. The profile lookup is the same as in
     * logKeyboardOpenCloud.
     */
    fun logCloudSettings(
        dob: Boolean,
        gender: Boolean,
        LangKeyboard: Boolean,
        display: Boolean
    ) {
        // stored cloud profile, falling back to the default profile
        val storedServerProfileHeadId = BobbleApp.getInstance().bobblePrefs.currentUserCloudId.get() as Long
        var messageRecord: MessageRecord? = null
        if (storedServerProfileHeadId != -1L)
            messageRecord = UserProfileDao.getProfile(storedServerProfileHeadId)

        if (messageRecord == null) {
            messageRecord = UserProfileDao.getProfile(ProfileKeys.maxLongMinusOne)
        }

        logProfileInfoEdited(
            SessionUtils.ensureSessionId(),
            BobbleApp.getInstance().bobblePrefs.isLoggedInForCloudSync.get() as Boolean,
            messageRecord?.text ?: "",
            messageRecord?.language ?: "",
            messageRecord?.content ?: "",
            BobbleApp.getInstance().bobblePrefs.cloudUserPreference().get().toString(),
            dob, gender, LangKeyboard, display
        )
    }

    /**
     * Sends the edit-profile-viewed event. It carries the same session, sync and profile fields as
     * logCloudSettings, but no edit flags.
     */
    fun logCloudSettingsDefault() {
        // stored cloud profile, falling back to the default profile
        val storedServerProfileHeadId = BobbleApp.getInstance().bobblePrefs.currentUserCloudId.get() as Long
        var messageRecord: MessageRecord? = null
        if (storedServerProfileHeadId != -1L)
            messageRecord = UserProfileDao.getProfile(storedServerProfileHeadId)

        if (messageRecord == null) {
            messageRecord = UserProfileDao.getProfile(ProfileKeys.maxLongMinusOne)
        }
        logEditProfileViewed(
            SessionUtils.ensureSessionId(),
            BobbleApp.getInstance().bobblePrefs.isLoggedInForCloudSync.get() as Boolean,
            messageRecord?.text ?: "",
            messageRecord?.language ?: "",
            messageRecord?.content ?: "",
            BobbleApp.getInstance().bobblePrefs.cloudUserPreference().get().toString(),
        )
    }

    /**
     * Sends the additional-settings-saved event with the text shortcuts, the typing and suggestion
     * flags, the recommended-app and search-suggestion options, the share-with-link flag and the
     * notification switch. A null sharedPrefs reports true for every typing flag, as in
     * logKeyboardClose.
     */
    fun logAdditionalSettingSaved(sharedPrefs: SharedPreferences?) {
        // read but not used
        sharedPrefs?.getBoolean("show_suggestions", true)
        val notificationOnOff = PreferencesRepository.getPreference(BobbleApp.getInstance().appContext, "notification_on_off").value
        logAdditionalSettingSaved(
            SessionUtils.ensureSessionId(),
            getTextShortcutsJson(),
            sharedPrefs?.getBoolean("show_suggestions", true)
                ?: true,
            sharedPrefs?.getBoolean("pref_key_use_contacts_dict", true)
                ?: true,
            sharedPrefs?.getBoolean("next_word_prediction", true)
                ?: true,
            sharedPrefs?.getBoolean("pref_key_gesture_delete", true)
                ?: true,
            sharedPrefs?.getBoolean("auto_cap", true) ?: true,
            sharedPrefs?.getBoolean("pref_key_use_double_space_period", true)
                ?: true,
            KeyboardSettingPrefs.getInstance()
                .getUserBoolean("showRecommendedApps")
                ?: KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
                    "showRecommendedApps",
                    true
                ),
            KeyboardSettingPrefs.getInstance()
                .getUserBoolean("showSearchSuggestions")
                ?: KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
                    "showSearchSuggestions",
                    true
                ),
            BobbleApp.getInstance().bobblePrefs.shareWithLinkOrNot().get() as Boolean,
            notificationOnOff.equals("true", true)
        )
    }

    /**
     * Sends the viewed event, with the same fields and defaults as logAdditionalSettingSaved.
     */
    fun logAdditionalSettingViewed(sharedPrefs: SharedPreferences?) {

        // The notification value is read before the event call and compared with "true" ignoring
        // case, as in the other events.
        val notificationOnOff =
            PreferencesRepository.getPreference(BobbleApp.getInstance().appContext, "notification_on_off").value

        logAdditionalSettingViewed(
            SessionUtils.ensureSessionId(),
            getTextShortcutsJson(),
            sharedPrefs?.getBoolean("show_suggestions", true)
                ?: true,
            sharedPrefs?.getBoolean("pref_key_use_contacts_dict", true)
                ?: true,
            sharedPrefs?.getBoolean("next_word_prediction", true)
                ?: true,
            sharedPrefs?.getBoolean("pref_key_gesture_delete", true)
                ?: true,
            sharedPrefs?.getBoolean("auto_cap", true) ?: true,
            sharedPrefs?.getBoolean("pref_key_use_double_space_period", true)
                ?: true,
            KeyboardSettingPrefs.getInstance()
                .getUserBoolean("showRecommendedApps")
                ?: KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
                    "showRecommendedApps",
                    true
                ),
            KeyboardSettingPrefs.getInstance()
                .getUserBoolean("showSearchSuggestions")
                ?: KeyboardSettingPrefs.getInstance().getServerBooleanOrDefault(
                    "showSearchSuggestions",
                    true
                ),
            BobbleApp.getInstance().bobblePrefs.shareWithLinkOrNot().get() as Boolean,
            notificationOnOff.equals("true", true)
        )
    }

    /**
     * Turns a setting key into the name used in analytics. Several aliases lead to one name; for
     * example, "keySound", "SETTING_SOUND" and "SETTING_KEY_SOUND" all give "sound_setting". Some
     * keys map to themselves, any unlisted key is returned unchanged, and null gives an empty
     * string.
     */
    fun mapSettingKey(key: String?): String {
        when (key) {
            "SETTING_THEME" -> return "SETTING_THEME"
            "SETTING_STICKER_GIF_SUGGESTION" -> return "suggestion_drawer_setting"
            "SETTING_IPL_SCORE_BAR" -> return "cricket_scorebar_setting"
            "SETTING_TOP_KEYS", "topKeyEnabled" -> return "top_keys_setting"
            "SETTING_EMOJI_NUMBER_ROW", "emojiNumberMode" -> return "emoji_bar_setting"
            "SETTING_KEY_BORDER", "keyBorderEnabled" -> return "key_border_setting"
            "SETTING_KEY_POPUP", "keyPopupEnabled" -> return "key_popup_setting"
            "SETTING_TELL_A_FRIEND" -> return "SETTING_TELL_A_FRIEND"
            "SETTING_LANGUAGES" -> return "SETTING_LANGUAGES"
            "SETTING_PROVIDE_FEEDBACK" -> return "SETTING_PROVIDE_FEEDBACK"
            "CUSTOMISE_TOPBAR" -> return "CUSTOMISE_TOPBAR"
            "SETTING_KEY_SOUND", "SETTING_SOUND", "keySound" -> return "sound_setting"
            "SETTING_VIBRATION", "vibrationMode" -> return "vibration_setting"
            "SETTING_AUTO_CORRECT", "autoCorrectMode" -> return "autocorrect_setting"
            "SETTING_POP_TEXT" -> return "poptext_setting"
            "SETTING_ADDITIONAL_SETTINGS" -> return "SETTING_ADDITIONAL_SETTINGS"
            "SETTING_HEIGHT", "keyboardHeight" -> return "height_setting"
            else -> return key?:""
        }

    }

    /**
     * Forwards to logAddNewLanguageLayoutClicked with "app_language" as the first argument and
     * false as the last, so callers only supply the session, flag, language code and layouts.
     */
    fun logAppLanguage(session_id: String, id: Boolean, overall_language_code: String
        , languageLayouts: JsonArray?
    ) {
        logAddNewLanguageLayoutClicked("app_language",session_id,id,overall_language_code,languageLayouts,false)
    }
}
