/*
 * Turns settings, profile, language, sharing and keyboard-session actions into named analytics
 * events. Each method starts a new AnalyticsLogger builder, sets an event name, an action and a
 * screen, copies its remaining arguments under fixed snake_case keys, and ends with send(). The
 * class keeps no fields, so calls share no state and may come in any order or from any screen.
 * Booleans pass through BooleanConverter.convert and are stored with putInt, strings go through
 * putString, JsonArray values through putArray and string lists through putList. Three nested
 * enums at the end hold fixed names for share categories, screens and search bar positions.
 */
package analytics4

import app.analytics.AnalyticsLogger
import com.google.gson.JsonArray
import util.BooleanConverter

/**
 * Open, so it can be subclassed, but none of its methods is marked open, so a subclass can add
 * events yet cannot override these. With no state, one instance can serve every caller.
 */
open class SettingsAnalytics {
    /**
     * Sends add_friends with the screen fixed to app_settings_friend, which also exists as a
     * ScreenSource constant. The four flags become integer fields through
     * BooleanConverter.convert. sharedAs may be null and is handed to putString unchecked, under
     * the key is_shared_as.
     */
    fun logAddFriends(
        session_id: String,
        isLogin: Boolean,
        isContactAvailable: Boolean,
        isClicked: Boolean,
        isShared: Boolean,
        shared_package_name: String,
        sharedAs: String?
    ) {
        // A fresh builder per call means no field from an earlier event can leak into this one;
        // send() must stay last, after every put.
        AnalyticsLogger.newBuilder()
            .withName("add_friends")
            .withAction("")
            .withScreen("app_settings_friend")
            .putString("session_id", session_id)
            .putInt("is_login", BooleanConverter.convert(isLogin))
            .putInt("is_contact_available", BooleanConverter.convert(isContactAvailable))
            .putInt("is_clicked", BooleanConverter.convert(isClicked))
            .putInt("is_shared", BooleanConverter.convert(isShared))
            .putString("shared_package_name", shared_package_name)
            .putString("is_shared_as", sharedAs)
            .send()
    }

    /**
     * The screen comes from the caller, unlike the events here that pin a literal screen, so the
     * same event can be reported from several screens. Only the session id is attached.
     */
    fun logAddMoreLanguageClicked(screenName: String, session_id: String) {
        AnalyticsLogger.newBuilder()
            .withName("add_more_language_clicked")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .send()
    }

    /**
     * newAddedLanguages may be null and goes to putArray as is; this method does not replace it
     * with an empty array.
     */
    fun logAddNewLanguageClicked(
        screenName: String,
        session_id: String,
        overall_language_code: String,
        newAddedLanguages: JsonArray?
    ) {
        // overall_language_code and new_added_languages are the same keys the layout-click event
        // uses, so a rename here should be mirrored in logAddNewLanguageLayoutClicked.
        AnalyticsLogger.newBuilder()
            .withName("add_new_language_clicked")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("overall_language_code", overall_language_code)
            .putArray("new_added_languages", newAddedLanguages)
            .send()
    }

    /**
     * Carries the same language fields as logAddNewLanguageClicked plus two flags: is_cancel and
     * is_arrow_button_clicked, each turned into an integer by BooleanConverter.convert before
     * putInt.
     */
    fun logAddNewLanguageLayoutClicked(
        screenName: String,
        session_id: String,
        isCancel: Boolean,
        overall_language_code: String,
        newAddedLanguages: JsonArray?,
        isArrowButtonClicked: Boolean
    ) {
        // The order of puts matches the parameter order except that the arrow flag is added last;
        // the builder receives each key once.
        AnalyticsLogger.newBuilder()
            .withName("add_new_language_layout_clicked")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putInt("is_cancel", BooleanConverter.convert(isCancel))
            .putString("overall_language_code", overall_language_code)
            .putArray("new_added_languages", newAddedLanguages)
            .putInt("is_arrow_button_clicked", BooleanConverter.convert(isArrowButtonClicked))
            .send()
    }

    /**
     * The array is stored under added_language, a different key from the new_added_languages used
     * by the click events, so queries joining the two must map the keys.
     */
    fun logAddNewLanguageViewed(
        screenName: String,
        session_id: String,
        overall_language_code: String,
        addedLanguage: JsonArray?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("add_new_language_viewed")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("overall_language_code", overall_language_code)
            .putArray("added_language", addedLanguage)
            .send()
    }

    /**
     * Only the session id is sent; the screen is fixed to app_setting rather than taken from the
     * caller.
     */
    fun logAdditionalSettingClicked(
        session_id: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("additional_setting_clicked")
            .withAction("setting")
            .withScreen("app_setting")
            .putString("session_id", session_id)
            .send()
    }

    /**
     * Reports ten boolean settings plus the personal dictionary array. Two parameters are sent
     * under keys that differ from their names: showTelriRex under show_word_prediction and
     * calsaRen under smart_suggestions, so search by key when tracing a field.
     */
    fun logAdditionalSettingSaved(
        session_id: String,
        personalDict: JsonArray?,
        showWordSuggestion: Boolean,
        showContactSuggestion: Boolean,
        showTelriRex: Boolean,
        enableGestureDelete: Boolean,
        autoCapitalization: Boolean,
        doubleSpaceForFullStop: Boolean,
        recommendedApps: Boolean,
        calsaRen: Boolean,
        shareWithLink: Boolean,
        appNotification: Boolean
    ) {
        // The screen here is app_additional_setting, while logAdditionalSettingClicked, which
        // leads into this screen, reports app_setting.
        AnalyticsLogger.newBuilder()
            .withName("additional_setting_saved")
            .withAction("setting")
            .withScreen("app_additional_setting")
            .putString("session_id", session_id)
            .putArray("personal_dict", personalDict)
            .putInt("show_word_suggestion", BooleanConverter.convert(showWordSuggestion))
            .putInt("show_contact_suggestion", BooleanConverter.convert(showContactSuggestion))
            .putInt("show_word_prediction", BooleanConverter.convert(showTelriRex))
            .putInt("enable_gesture_delete", BooleanConverter.convert(enableGestureDelete))
            .putInt("auto_capitalization", BooleanConverter.convert(autoCapitalization))
            .putInt("double_space_for_full_stop", BooleanConverter.convert(doubleSpaceForFullStop))
            .putInt("recommended_apps", BooleanConverter.convert(recommendedApps))
            .putInt("smart_suggestions", BooleanConverter.convert(calsaRen))
            .putInt("share_with_link", BooleanConverter.convert(shareWithLink))
            .putInt("app_notification", BooleanConverter.convert(appNotification))
            .send()
    }

    /**
     * Sends the same twelve fields as logAdditionalSettingSaved: session_id, personal_dict and the
     * ten boolean settings. Only the event name and the action string differ, so a key added to
     * one should usually be added to the other.
     */
    fun logAdditionalSettingViewed(
        session_id: String,
        personalDict: JsonArray?,
        showWordSuggestion: Boolean,
        showContactSuggestion: Boolean,
        showTelriRex: Boolean,
        enableGestureDelete: Boolean,
        autoCapitalization: Boolean,
        doubleSpaceForFullStop: Boolean,
        recommendedApps: Boolean,
        calsaRen: Boolean,
        shareWithLink: Boolean,
        appNotification: Boolean
    ) {
        // The boolean block repeats logAdditionalSettingSaved line for line, including the
        // show_word_prediction and smart_suggestions key mapping.
        AnalyticsLogger.newBuilder()
            .withName("additional_setting_viewed")
            .withAction("")
            .withScreen("app_additional_setting")
            .putString("session_id", session_id)
            .putArray("personal_dict", personalDict)
            .putInt("show_word_suggestion", BooleanConverter.convert(showWordSuggestion))
            .putInt("show_contact_suggestion", BooleanConverter.convert(showContactSuggestion))
            .putInt("show_word_prediction", BooleanConverter.convert(showTelriRex))
            .putInt("enable_gesture_delete", BooleanConverter.convert(enableGestureDelete))
            .putInt("auto_capitalization", BooleanConverter.convert(autoCapitalization))
            .putInt("double_space_for_full_stop", BooleanConverter.convert(doubleSpaceForFullStop))
            .putInt("recommended_apps", BooleanConverter.convert(recommendedApps))
            .putInt("smart_suggestions", BooleanConverter.convert(calsaRen))
            .putInt("share_with_link", BooleanConverter.convert(shareWithLink))
            .putInt("app_notification", BooleanConverter.convert(appNotification))
            .send()
    }

    /**
     * menuOption is a plain string list sent with putList under menu_option; the screen is fixed
     * to app_home.
     */
    fun logAppMenuClicked(
        session_id: String,
        isLoggedIn: Boolean,
        isProfilePic: Boolean,
        menuOption: List<String>
    ) {
        AnalyticsLogger.newBuilder()
            .withName("app_menu_clicked")
            .withAction("setting")
            .withScreen("app_home")
            .putString("session_id", session_id)
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putInt("is_profile_pic", BooleanConverter.convert(isProfilePic))
            .putList("menu_option", menuOption)
            .send()
    }

    /**
     * Fixed screen app_setting, same as the additional-setting and theme-option click events.
     */
    fun logEditProfileClicked(session_id: String) {
        AnalyticsLogger.newBuilder()
            .withName("edit_profile_clicked")
            .withAction("setting")
            .withScreen("app_setting")
            .putString("session_id", session_id)
            .send()
    }

    /**
     * The four profile strings are non-null parameters and reuse the keys current_name,
     * current_gender, current_birthday and app_version that logProfileInfoEdited and
     * logKeyboardPersonalizationViewed also send.
     */
    fun logEditProfileViewed(
        session_id: String,
        isLoggedIn: Boolean,
        current_name: String,
        current_gender: String,
        current_birthday: String,
        app_version: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("edit_profile_viewed")
            .withAction("setting")
            .withScreen("app_edit_profile")
            .putString("session_id", session_id)
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putString("current_name", current_name)
            .putString("current_gender", current_gender)
            .putString("current_birthday", current_birthday)
            .putString("app_version", app_version)
            .send()
    }

    /**
     * The screen is fixed to app_menu. feedbackText and languageName may be null and go straight
     * to putString; selected_options is a non-null list sent with putList, and isSend becomes an
     * integer field.
     */
    fun logFeedbackClicked(
        session_id: String,
        selected_options: List<String>,
        feedbackText: String?,
        isSend: Boolean,
        languageName: String?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("feedback_clicked")
            .withAction("")
            .withScreen("app_menu")
            .putString("session_id", session_id)
            .putList("selected_options", selected_options)
            .putString("feedback_text", feedbackText)
            .putInt("is_send", BooleanConverter.convert(isSend))
            .putString("lanaguage_name", languageName)
            .send()
    }

    /**
     * Extends the add_friends sharing fields with the shared link, text and language name, and
     * takes the screen from the caller. shared_package_name and is_shared_as use the same keys as
     * logAddFriends.
     */
    fun logInviteFriends(
        screenName: String,
        session_id: String,
        isClicked: Boolean,
        isShared: Boolean,
        shared_package_name: String,
        sharedAs: String?,
        shared_link: String,
        shared_text: String,
        language_name: String
    ) {
        // Every argument except screenName becomes a field; screenName feeds withScreen only.
        AnalyticsLogger.newBuilder()
            .withName("invite_friends")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putInt("is_clicked", BooleanConverter.convert(isClicked))
            .putInt("is_shared", BooleanConverter.convert(isShared))
            .putString("shared_package_name", shared_package_name)
            .putString("is_shared_as", sharedAs)
            .putString("shared_link", shared_link)
            .putString("shared_text", shared_text)
            .putString("language_name", language_name)
            .send()
    }

    /**
     * Sends kb_closed with action kb_home, a snapshot of keyboard state at close time: appearance
     * ids, language and layout ids, size, personalization settings, additional settings and login
     * state. Int arguments such as themeId, kbWidth and kbHeight go to putInt unchanged, with no
     * scaling; nullable strings go to putString unchecked; every Boolean goes through
     * BooleanConverter.convert.
     */
    fun logKeyboardClosed(
        screenName: String,
        session_id: String,
        package_name: String,
        top_bar_icons: List<String>,
        emojis: List<String>,
        themeId: Int,
        isLightTheme: Boolean,
        fontId: Int,
        languageId: Int,
        languageCode: String?,
        layoutId: Int,
        languageVersion: Int,
        kbWidth: Int,
        kbHeight: Int,
        kbDisplayMode: String?,
        keyBorderSetting: Boolean,
        topKeysSetting: Boolean,
        keyPopupSetting: Boolean,
        heightSetting: String?,
        autocorrectSetting: String?,
        soundSetting: Boolean,
        vibrationSetting: String?,
        emojiBarSetting: Boolean,
        showWordSuggestion: Boolean,
        showContactSuggestion: Boolean,
        showTelriRex: Boolean,
        enableGestureDelete: Boolean,
        autoCapitalization: Boolean,
        doubleSpaceForFullStop: Boolean,
        recommendedApps: Boolean,
        calsaRen: Boolean,
        shareWithLink: Boolean,
        appNotification: Boolean,
        iplScoreBar: Boolean,
        poptextSuggestion: Boolean,
        isLoggedIn: Boolean,
        layoutType: String?
    ) {
        // key_border_setting through emoji_bar_setting repeat the personalization event keys, and
        // show_word_suggestion through app_notification repeat the additional-setting keys, with
        // showTelriRex again sent as show_word_prediction and calsaRen as smart_suggestions. A key
        // rename should be applied in all of these events.
        AnalyticsLogger.newBuilder()
            .withName("kb_closed")
            .withAction("kb_home")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putList("top_bar_icons", top_bar_icons)
            .putList("emojis", emojis)
            .putInt("theme_id", themeId)
            .putInt("is_light_theme", BooleanConverter.convert(isLightTheme))
            .putInt("font_id", fontId)
            .putInt("language_id", languageId)
            .putString("language_code", languageCode)
            .putInt("layout_id", layoutId)
            .putInt("language_version", languageVersion)
            .putInt("kb_width", kbWidth)
            .putInt("kb_height", kbHeight)
            .putString("kb_display_mode", kbDisplayMode)
            .putInt("key_border_setting", BooleanConverter.convert(keyBorderSetting))
            .putInt("top_keys_setting", BooleanConverter.convert(topKeysSetting))
            .putInt("key_popup_setting", BooleanConverter.convert(keyPopupSetting))
            .putString("height_setting", heightSetting)
            .putString("autocorrect_setting", autocorrectSetting)
            .putInt("sound_setting", BooleanConverter.convert(soundSetting))
            .putString("vibration_setting", vibrationSetting)
            .putInt("emoji_bar_setting", BooleanConverter.convert(emojiBarSetting))
            .putInt("show_word_suggestion", BooleanConverter.convert(showWordSuggestion))
            .putInt("show_contact_suggestion", BooleanConverter.convert(showContactSuggestion))
            .putInt("show_word_prediction", BooleanConverter.convert(showTelriRex))
            .putInt("enable_gesture_delete", BooleanConverter.convert(enableGestureDelete))
            .putInt("auto_capitalization", BooleanConverter.convert(autoCapitalization))
            .putInt("double_space_for_full_stop", BooleanConverter.convert(doubleSpaceForFullStop))
            .putInt("recommended_apps", BooleanConverter.convert(recommendedApps))
            .putInt("smart_suggestions", BooleanConverter.convert(calsaRen))
            .putInt("share_with_link", BooleanConverter.convert(shareWithLink))
            .putInt("app_notification", BooleanConverter.convert(appNotification))
            .putInt("ipl_score_bar", BooleanConverter.convert(iplScoreBar))
            .putInt("poptext_suggestion", BooleanConverter.convert(poptextSuggestion))
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putString("layout_type", layoutType)
            .send()
    }

    /**
     * Carries nine boolean settings, three nullable string settings and settings_changed, a string
     * list sent with putList. Unlike the viewed event, it attaches no profile strings.
     */
    fun logKeyboardPersonalizationSaved(
        screenName: String,
        session_id: String,
        keyBorderSetting: Boolean,
        topKeysSetting: Boolean,
        keyPopupSetting: Boolean,
        heightSetting: String?,
        autocorrectSetting: String?,
        soundSetting: Boolean,
        vibrationSetting: String?,
        emojiBarSetting: Boolean,
        poptextSetting: Boolean,
        suggestionDrawerSetting: Boolean,
        sotdSetting: Boolean,
        isLoggedIn: Boolean,
        settings_changed: List<String>
    ) {
        // The shared personalization keys appear in the same order as in
        // logKeyboardPersonalizationViewed, followed here by settings_changed instead of the
        // profile strings.
        AnalyticsLogger.newBuilder()
            .withName("kb_personalization_saved")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putInt("key_border_setting", BooleanConverter.convert(keyBorderSetting))
            .putInt("top_keys_setting", BooleanConverter.convert(topKeysSetting))
            .putInt("key_popup_setting", BooleanConverter.convert(keyPopupSetting))
            .putString("height_setting", heightSetting)
            .putString("autocorrect_setting", autocorrectSetting)
            .putInt("sound_setting", BooleanConverter.convert(soundSetting))
            .putString("vibration_setting", vibrationSetting)
            .putInt("emoji_bar_setting", BooleanConverter.convert(emojiBarSetting))
            .putInt("poptext_setting", BooleanConverter.convert(poptextSetting))
            .putInt("suggestion_drawer_setting", BooleanConverter.convert(suggestionDrawerSetting))
            .putInt("sotd_setting", BooleanConverter.convert(sotdSetting))
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putList("settings_changed", settings_changed)
            .send()
    }

    /**
     * Same personalization fields as logKeyboardPersonalizationSaved without settings_changed,
     * plus the four profile strings also sent by logEditProfileViewed.
     */
    fun logKeyboardPersonalizationViewed(
        screenName: String,
        session_id: String,
        keyBorderSetting: Boolean,
        topKeysSetting: Boolean,
        keyPopupSetting: Boolean,
        heightSetting: String?,
        autocorrectSetting: String?,
        soundSetting: Boolean,
        vibrationSetting: String?,
        emojiBarSetting: Boolean,
        poptextSetting: Boolean,
        suggestionDrawerSetting: Boolean,
        sotdSetting: Boolean,
        isLoggedIn: Boolean,
        current_name: String,
        current_gender: String,
        current_birthday: String,
        app_version: String
    ) {
        // The profile strings are added after is_logged_in; all four are non-null parameters and
        // are not checked for emptiness.
        AnalyticsLogger.newBuilder()
            .withName("kb_personalization_viewed")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putInt("key_border_setting", BooleanConverter.convert(keyBorderSetting))
            .putInt("top_keys_setting", BooleanConverter.convert(topKeysSetting))
            .putInt("key_popup_setting", BooleanConverter.convert(keyPopupSetting))
            .putString("height_setting", heightSetting)
            .putString("autocorrect_setting", autocorrectSetting)
            .putInt("sound_setting", BooleanConverter.convert(soundSetting))
            .putString("vibration_setting", vibrationSetting)
            .putInt("emoji_bar_setting", BooleanConverter.convert(emojiBarSetting))
            .putInt("poptext_setting", BooleanConverter.convert(poptextSetting))
            .putInt("suggestion_drawer_setting", BooleanConverter.convert(suggestionDrawerSetting))
            .putInt("sotd_setting", BooleanConverter.convert(sotdSetting))
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putString("current_name", current_name)
            .putString("current_gender", current_gender)
            .putString("current_birthday", current_birthday)
            .putString("app_version", app_version)
            .send()
    }

    /**
     * Sends kbsetting_clicked with the screen fixed to app_menu; only the session id is attached.
     */
    fun logKeyboardSettingClicked(session_id: String) {
        AnalyticsLogger.newBuilder()
            .withName("kbsetting_clicked")
            .withAction("setting")
            .withScreen("app_menu")
            .putString("session_id", session_id)
            .send()
    }

    /**
     * The screen is fixed to app_screen, a ScreenSource constant, and deletedLanguages may be null
     * when handed to putArray.
     */
    fun logLanguageDeleted(
        session_id: String,
        overall_language_code: String,
        deletedLanguages: JsonArray?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("language_deleted")
            .withAction("setting")
            .withScreen("app_screen")
            .putString("session_id", session_id)
            .putString("overall_language_code", overall_language_code)
            .putArray("deleted_languages", deletedLanguages)
            .send()
    }

    /**
     * typeLanguageName and requestPosition may be null and go to putString unchecked; isRequest is
     * converted to an integer for is_request.
     */
    fun logNewLanguageRequested(
        screenName: String,
        session_id: String,
        typeLanguageName: String?,
        isRequest: Boolean,
        requestPosition: String?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("new_language_requested")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("type_language_name", typeLanguageName)
            .putInt("is_request", BooleanConverter.convert(isRequest))
            .putString("request_position", requestPosition)
            .send()
    }

    /**
     * Screen fixed to app_menu; isViewed becomes an integer and open_package_name is sent as
     * given.
     */
    fun logPrivacyPolicyClicked(session_id: String, isViewed: Boolean, open_package_name: String) {
        AnalyticsLogger.newBuilder()
            .withName("privacy_policy_clicked")
            .withAction("")
            .withScreen("app_menu")
            .putString("session_id", session_id)
            .putInt("is_viewed", BooleanConverter.convert(isViewed))
            .putString("open_package_name", open_package_name)
            .send()
    }

    /**
     * Sends profile_info_details_edited, whose event name differs from the method name. The
     * current profile values come first, then four change flags, each converted through
     * BooleanConverter.convert.
     */
    fun logProfileInfoEdited(
        session_id: String,
        isLoggedIn: Boolean,
        current_name: String,
        current_gender: String,
        current_birthday: String,
        app_version: String,
        isNameChanged: Boolean,
        isBirthdayChanged: Boolean,
        isGenderChanged: Boolean,
        isProfilePicChanged: Boolean
    ) {
        // Screen fixed to app_edit_profile, the same screen logEditProfileViewed reports, so both
        // events can be matched by screen as well as session id.
        AnalyticsLogger.newBuilder()
            .withName("profile_info_details_edited")
            .withAction("setting")
            .withScreen("app_edit_profile")
            .putString("session_id", session_id)
            .putInt("is_logged_in", BooleanConverter.convert(isLoggedIn))
            .putString("current_name", current_name)
            .putString("current_gender", current_gender)
            .putString("current_birthday", current_birthday)
            .putString("app_version", app_version)
            .putInt("is_name_changed", BooleanConverter.convert(isNameChanged))
            .putInt("is_birthday_changed", BooleanConverter.convert(isBirthdayChanged))
            .putInt("is_gender_changed", BooleanConverter.convert(isGenderChanged))
            .putInt("is_profile_pic_changed", BooleanConverter.convert(isProfilePicChanged))
            .send()
    }

    /**
     * socialMediaPlatform is a single nullable string here, while
     * logSocialMediaProfileLinkDisplayed sends a list under the same social_media_platform key, so
     * the field's type depends on the event name.
     */
    fun logSocialMediaProfileLinkClicked(
        screenName: String,
        session_id: String,
        package_name: String,
        socialMediaPlatform: String?,
        destination_url: String
    ) {
        AnalyticsLogger.newBuilder()
            .withName("social_media_profile_link_clicked")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putString("package_name", package_name)
            .putString("social_media_platform", socialMediaPlatform)
            .putString("destination_url", destination_url)
            .send()
    }

    /**
     * The list of platforms shown goes through putList under social_media_platform; the screen
     * comes from the caller.
     */
    fun logSocialMediaProfileLinkDisplayed(
        screenName: String,
        session_id: String,
        social_media_platform: List<String>
    ) {
        AnalyticsLogger.newBuilder()
            .withName("social_media_profile_link_displayed")
            .withAction("setting")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .putList("social_media_platform", social_media_platform)
            .send()
    }

    /**
     * Screen fixed to app_setting; only the session id is attached.
     */
    fun logThemeOptionClicked(session_id: String) {
        AnalyticsLogger.newBuilder()
            .withName("theme_option_clicked")
            .withAction("setting")
            .withScreen("app_setting")
            .putString("session_id", session_id)
            .send()
    }

    /**
     * Constant names are lower case, so Kotlin's name property yields the same text, for example
     * ShareCategory.profile_pic.name gives profile_pic.
     */
    enum class ShareCategory {
        text,
        stories,
        profile_pic,
        chat,
        messaging,
        others
    }

    /**
     * Several constants spell the screen strings used literally above, such as app_home, app_menu,
     * app_setting, app_screen, app_edit_profile, app_additional_setting and app_settings_friend,
     * and kb_home matches the kb_closed action. The logging methods take String screens, so a
     * caller passes the constant's name, for example ScreenSource.app_menu.name.
     */
    enum class ScreenSource {
        app_home,
        app_menu,
        kb_top_bar,
        app_setting,
        app_screen,
        app_edit_profile,
        kb_home,
        app_home_language,
        app_language,
        top_bar,
        app_additional_setting,
        app_menu_invite,
        head_suggestion,
        app_stories,
        top_bar_customization_kb,
        app_settings_friend
    }

    /**
     * Two constants, seachbar and bottom; their names are the values name returns, so renaming a
     * constant changes any string a caller derives from it.
     */
    enum class SearchBarPosition {
        seachbar, bottom
    }
}
