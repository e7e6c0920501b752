/*
 * Builds and sends analytics events, one method per event name. Every method follows the same
 * chain on AnalyticsLogger.newBuilder: it sets the event name, the caller's action string and a
 * screen, puts the session id and the event's own keyed values, then sends. Boolean inputs are
 * turned into ints with BooleanConverter before they are put, while lists and JSON objects are
 * passed to the builder whole. The class is open so that singletons such as SettingsAnalytics can
 * inherit the methods and call them after gathering their inputs.
 */
package app.analytics.events

import app.analytics.AnalyticsLogger
import com.google.gson.JsonObject
import util.BooleanConverter

/**
 * Holds no state; every method builds a fresh event.
 */
open class AnalyticsEvents {

    enum class ThemeSource {
        bobble,
        system
    }

    /**
     * Each constant's name matches a screen string the methods below pass to withScreen, such as
     * app_splash or app_home, though the methods take plain strings rather than these constants.
     */
    enum class ScreenName {
        app_splash,
        app_popup,
        kb_popup,
        app_screen,
        app_data_popup,
        app_media_popup,
        app_contact_popup,
        app_location_popup,
        app_update_popup,
        app_home

    }

    /**
     * app_home here shares its spelling with ScreenName.app_home but is a separate constant of
     * another enum type.
     */
    enum class OnboardingSection {
        app_onboarding,
        app_home
    }

    /**
     * Screen is fixed to app_splash; only the session id and action vary.
     */
    fun logAppOpened(
        sessionId: String,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("app_opened")
            .withAction(eventAction)
            .withScreen("app_splash")
            .putString("session_id", sessionId)
            .send()
    }


    /**
     * isFirstTime is sent under is_first_time as the int BooleanConverter gives, not as a boolean.
     */
    fun logAppHomeViewed(
        sessionId: String,
        availableTabs: List<String>,
        tabOpenedAt: String,
        isFirstTime: Boolean,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("app_home_viewed")
            .withAction(eventAction)
            .withScreen("app_home")
            .putString("session_id", sessionId)
            .putList("available_tabs", availableTabs)
            .putString("tab_opened_at", tabOpenedAt)
            .putInt("is_first_time", BooleanConverter.convert(isFirstTime))
            .send()
    }

    /**
     * Both the numeric id and the code are sent; nothing here checks that they name the same
     * language.
     */
    fun logAppLanguageSelected(
        sessionId: String,
        languageId: Int,
        languageCode: String,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("app_language_selected")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putInt("language_id", languageId)
            .putString("language_code", languageCode)
            .send()
    }


    /**
     * all_layout_ids and selected_layout_ids go as two separate lists, so any subset relation
     * between them is up to the caller.
     */
    fun logKbLanguageLayoutViewed(
        sessionId: String,
        allLayoutIds: List<Int>,
        selectedLayoutIds: List<Int>,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("kb_language_layout_viewed")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putList("all_layout_ids", allLayoutIds)
            .putList("selected_layout_ids", selectedLayoutIds)
            .send()
    }


    /**
     * The three lists are put under separate keys with no check that their lengths match; readers
     * that pair them by position rely on the caller keeping them aligned.
     */
    fun logKbLanguageLayoutClicked(
        sessionId: String,
        languageIds: List<Int>,
        layoutIds: List<Int>,
        layoutType: List<String>,
        isArrowButtonClicked: Boolean,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("kb_language_layout_clicked")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putList("language_ids", languageIds)
            .putList("layout_ids", layoutIds)
            .putList("layout_type", layoutType)
            .putInt("is_arrow_button_clicked", BooleanConverter.convert(isArrowButtonClicked))
            .send()
    }

    /**
     * counter is sent exactly as given; the method keeps no count of its own.
     */
    fun logKbTutorialLanded(
        sessionId: String,
        counter: Int,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("kb_tutorial_landed")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putInt("counter", counter)
            .send()
    }

    /**
     * clickCounter and action may be null and are handed to putInt and putString as they are; what
     * the builder writes for null is its own rule.
     */
    fun logKbEnableClicked(
        sessionId: String,
        clickCounter: Int?,
        action: String?,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("kb_enable_clicked")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putInt("click_counter", clickCounter)
            .putString("action", action)
            .send()
    }

    /**
     * Uses the app_popup screen, like logKbSelectionClicked, while the other keyboard setup events
     * use app_screen.
     */
    fun logKbSelectionViewed(sessionId: String, appList: List<String>, eventAction: String) {
        AnalyticsLogger.newBuilder()
            .withName("kb_selection_viewed")
            .withAction(eventAction)
            .withScreen("app_popup")
            .putString("session_id", sessionId)
            .putList("app_list", appList)
            .send()
    }

    /**
     * Carries only the session id beyond name, action and screen.
     */
    fun logKbSelectionClicked(sessionId: String, eventAction: String) {
        AnalyticsLogger.newBuilder()
            .withName("kb_selection_clicked")
            .withAction(eventAction)
            .withScreen("app_popup")
            .putString("session_id", sessionId)
            .send()
    }

    /**
     * Seven boolean settings become ints and the three string settings may be null. The keys are
     * the same ones logKbPersonalizationSaved uses, so a key change here should be made there too.
     */
    fun logKbPersonalizationViewed(
        sessionId: String,
        keyBorderSetting: Boolean,
        topKeysSetting: Boolean,
        keyPopupSetting: Boolean,
        heightSetting: String?,
        autocorrectSetting: String?,
        soundSetting: Boolean,
        vibrationSetting: String?,
        emojiBarSetting: Boolean,
        suggestionDrawerSetting: Boolean,
        isLoggedIn: Boolean,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("kb_personalization_viewed")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putInt("key_border_setting", BooleanConverter.convert(keyBorderSetting))
            .putInt("top_keys_setting", BooleanConverter.convert(topKeysSetting))
            .putInt("key_popup_setting", BooleanConverter.convert(keyPopupSetting))
            .putString("height_setting", heightSetting)
            .putString("autocorrect_setting", autocorrectSetting)
            .putInt("sound_setting", BooleanConverter.convert(soundSetting))
            .putString("vibration_setting", vibrationSetting)
            .putInt("emoji_bar_setting", BooleanConverter.convert(emojiBarSetting))
            .putInt("suggestion_drawer_setting", BooleanConverter.convert(suggestionDrawerSetting))
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .send()
    }

    /**
     * Same fields and keys as the viewed event, plus the caller's settingsChanged list under
     * settings_changed.
     */
    fun logKbPersonalizationSaved(
        sessionId: String,
        keyBorderSetting: Boolean,
        topKeysSetting: Boolean,
        keyPopupSetting: Boolean,
        heightSetting: String?,
        autocorrectSetting: String?,
        soundSetting: Boolean,
        vibrationSetting: String?,
        emojiBarSetting: Boolean,
        suggestionDrawerSetting: Boolean,
        isLoggedIn: Boolean,
        settingsChanged: List<String>,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("kb_personalization_saved")
            .withAction(eventAction)
            .withScreen("app_screen")
            .putString("session_id", sessionId)
            .putInt("key_border_setting", BooleanConverter.convert(keyBorderSetting))
            .putInt("top_keys_setting", BooleanConverter.convert(topKeysSetting))
            .putInt("key_popup_setting", BooleanConverter.convert(keyPopupSetting))
            .putString("height_setting", heightSetting)
            .putString("autocorrect_setting", autocorrectSetting)
            .putInt("sound_setting", BooleanConverter.convert(soundSetting))
            .putString("vibration_setting", vibrationSetting)
            .putInt("emoji_bar_setting", BooleanConverter.convert(emojiBarSetting))
            .putInt("suggestion_drawer_setting", BooleanConverter.convert(suggestionDrawerSetting))
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putList("settings_changed", settingsChanged)
            .send()
    }

    /**
     * Unlike the fixed-screen events, the screen comes from the caller. metaData is put as a
     * nested JSON object under metadata and, like popUpSource and languageCode, may be null.
     */
    fun logPopupViewed(
        screenName: String,
        sessionId: String,
        popupType: String,
        popup: String,
        popUpSource: String?,
        metaData: JsonObject?,
        languageCode: String?,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("popup_viewed")
            .withAction(eventAction)
            .withScreen(screenName)
            .putString("session_id", sessionId)
            .putString("popup_type", popupType)
            .putString("popup", popup)
            .putString("popup_source", popUpSource)
            .putJsonObject("metadata", metaData)
            .putString("language_code", languageCode)
            .send()
    }

    /**
     * Mirrors logPopupViewed key for key and differs only in the event name.
     */
    fun logPopupClicked(
        screenName: String,
        sessionId: String,
        popupType: String,
        popup: String,
        popUpSource: String?,
        metaData: JsonObject?,
        languageCode: String?,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("popup_clicked")
            .withAction(eventAction)
            .withScreen(screenName)
            .putString("session_id", sessionId)
            .putString("popup_type", popupType)
            .putString("popup", popup)
            .putString("popup_source", popUpSource)
            .putJsonObject("metadata", metaData)
            .putString("language_code", languageCode)
            .send()
    }

    /**
     * popUp goes under the key pop_up, not popup as in the general popup events.
     */
    fun logPrivacyPopupViewed(
        screenName: String,
        sessionId: String,
        counter: Int,
        popUp: String,
        eventAction: String

    ) {
        AnalyticsLogger.newBuilder()
            .withName("privacy_popup_viewed")
            .withAction(eventAction)
            .withScreen(screenName)
            .putString("session_id", sessionId)
            .putInt("counter", counter)
            .putString("pop_up", popUp)
            .send()
    }

    /**
     * action is a Boolean here and is sent as an int; device model, ISP and connection type are
     * nullable strings passed through unchanged.
     */
    fun logPrivacyPopupClicked(
        screenName: String,
        sessionId: String,
        action: Boolean,
        deviceModel: String?,
        isp: String?,
        connectionType: String?,
        counter: Int,
        popUp: String,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("privacy_popup_clicked")
            .withAction(eventAction)
            .withScreen(screenName)
            .putString("session_id", sessionId)
            .putInt("action", BooleanConverter.convert(action))
            .putString("device_model", deviceModel)
            .putString("isp", isp)
            .putString("connection_type", connectionType)
            .putInt("counter", counter)
            .putString("pop_up", popUp)
            .send()
    }


}
