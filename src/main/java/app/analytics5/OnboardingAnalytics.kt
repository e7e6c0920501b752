/*
 * Logs onboarding events in two styles: flat events passed to
 * AnalyticsLogger.getInstance().logEvent, and personalisation tutorial events assembled on an
 * AnalyticsLogger.newBuilder() chain that ends in send(). Five tutorial methods (bigmoji,
 * language, smart shortcut, poptext and sticker) start from createTutorialEventBuilder, which
 * fixes the screen, action, event name and three shared flags. Each then adds a "tutorial" value
 * and its own fields before sending. The theme tutorial and the completion event build their
 * chains directly. Flat labels are hand-concatenated JSON, JSONObject output, or an empty string
 * when an event carries no extra data.
 */
package app.analytics5

import app.analytics.AnalyticsLogger
import org.json.JSONObject

/**
 * Onboarding events. The logEvent calls pass a label string and a timestamp in whole seconds. The
 * tutorial events use the AnalyticsLogger.newBuilder() chain and pass no timestamp here.
 */
class OnboardingAnalytics {

    companion object {

        /**
         * Both ids are concatenated and quoted, so the Int and the Long arrive as strings. For
         * example, 1 and 7 give {"previous_language_id":"1","new_language_id":"7"}.
         */
        fun logLanguageChanged(previousLanguageId: Int, newLanguageId: Long) {
            AnalyticsLogger.getInstance().logEvent("app_language_selection_screen", "onboarding",
                "app_language_changed",
                "{" +
                        "\"previous_language_id\":\"" +
                        previousLanguageId + "\"," +
                        "\"new_language_id\":" +
                        "\"" + newLanguageId + "\"" +
                    "}",System.currentTimeMillis()/1000
            )
        }

        /**
         * The empty label means the event carries only its screen, action, name and timestamp.
         */
        fun logLanguageIconClicked() {
            AnalyticsLogger.getInstance().logEvent("home_screen", "onboarding",
                "app_language_change_icon_clicked", "",System.currentTimeMillis()/1000
            )
        }

        /**
         * JSONObject serialises and escapes both values and stores them as strings under
         * language_id and language_code.
         */
        fun logLanguageSelected(languageId: String, languageCode: String) {
            AnalyticsLogger.getInstance().logEvent("app_language_selection_screen", "onboarding",
                "app_language_selected",
                JSONObject().apply {
                    put("language_id",languageId)
                    put("language_code",languageCode)
                }.toString(),System.currentTimeMillis()/1000
            )
        }

        /**
         * Forms a pair with logTryOutKbUsed on the same screen and action; both send an empty
         * label.
         */
        fun logTryOutKbHidden() {
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen",
                "onboarding",
                "try_out_kb_hidden", "",System.currentTimeMillis()/1000
            )
        }

        fun logTryOutKbUsed() {
            AnalyticsLogger.getInstance().logEvent("kb_personalisation_screen",
                "onboarding",
                "try_out_kb_used", "",System.currentTimeMillis()/1000
            )
        }

        // Shared base of the keyboard personalisation tutorial events
        fun createTutorialEventBuilder(
            isUserTyped: Boolean,
            isPopUpShown: Boolean,
            isSuccess: Boolean
        ): AnalyticsLogger.EventBuilder2 {
            // Returns the chain unsent. Callers add their own "tutorial" value and extra fields
            // and call send() themselves. The is_typed, is_popup_shown and is_success flags appear
            // on every tutorial event built from here.
            val builder = AnalyticsLogger.newBuilder()
                .withScreen("app_screen")
                .withAction("app_onboarding")
                .withName("kb_personalization_tutorial")
                .withDeviceId(null)
                .putBoolean("is_typed", isUserTyped)
                .putBoolean("is_popup_shown", isPopUpShown)
                .putBoolean("is_success", isSuccess)

            return builder
        }

        /**
         * Sends an empty label, like the other home_screen click event.
         */
        fun logHomeTabClicked() {
            AnalyticsLogger.getInstance().logEvent("home_screen", "onboarding",
                "home_tab_clicked","",System.currentTimeMillis()/1000
            )
        }

        fun logBigmojiTutorialEvent(
            isBigmojiClicked: Boolean,
            isEmojiClicked: Boolean,
            isUserTyped: Boolean,
            isPopUpShown: Boolean,
            isSuccess: Boolean
        ) {
            // Tags the shared builder with tutorial "bigmoji" and records whether the bigmoji and
            // the emoji entry were clicked.
            createTutorialEventBuilder(isUserTyped, isPopUpShown, isSuccess)
                .putString(
                    "tutorial",
                    "bigmoji"
                )
                .putBoolean(
                    "is_bigmoji_clicked",
                    isBigmojiClicked
                )
                .putBoolean(
                    "is_emoji_clicked",
                    isEmojiClicked
                )
                .send()
        }

        fun logTutorialCompleted(listCompleted: List<String>, listIncomplete: List<String>) {
            // Uses its own event name and carries neither the shared tutorial flags nor a
            // "tutorial" value. The two lists hold the tutorials reported as completed and as
            // skipped.
            AnalyticsLogger.newBuilder()
                .withScreen("app_screen")
                .withAction("app_onboarding")
                .withName("kb_personalization_tutorial_completed")
                .withDeviceId(null)
                .putList("completed_tutorial", listCompleted)
                .putList("skipped_tutorial", listIncomplete)
                .send()
        }

        fun logLanguageTutorialEvent(
            isUserTyped: Boolean,
            isPopUpShown: Boolean,
            isSuccess: Boolean,
            isLanguageIconClicked: Boolean
        ) {
            // Tags the shared builder with tutorial "language" and adds whether the
            // change-language icon was clicked.
            createTutorialEventBuilder(isUserTyped, isPopUpShown, isSuccess)
                .putString(
                    "tutorial",
                    "language"
                )
                .putBoolean(
                    "is_change_language_icon_clicked",
                    isLanguageIconClicked
                ).send()
        }

        fun logSmartShortcutTutorialEvent(
            isUserTyped: Boolean,
            isPopUpShown: Boolean,
            isSuccess: Boolean,
            isShortcutIconClicked: Boolean,
            locationStatus: String
        ) {
            // Tags the shared builder with tutorial "smart_shortcut_loc" and adds the icon click
            // flag plus the caller's location status string as it is given.
            createTutorialEventBuilder(isUserTyped, isPopUpShown, isSuccess)
                .putString(
                    "tutorial",
                    "smart_shortcut_loc"
                )
                .putBoolean(
                    "is_shortcut_location_icon_clicked",
                    isShortcutIconClicked
                )
                .putString(
                    "location_status",
                    locationStatus
                ).send()
        }

        fun logPoptextTutorialEvent(
            isPoptextClicked: Boolean,
            isUserTyped: Boolean,
            isPopUpShown: Boolean,
            isSuccess: Boolean
        ) {
            // Tags the shared builder with tutorial "poptext" and adds whether poptext was
            // clicked.
            createTutorialEventBuilder(isUserTyped, isPopUpShown, isSuccess)
                .putString(
                    "tutorial",
                    "poptext"
                )
                .putBoolean(
                    "is_poptext_clicked",
                    isPoptextClicked
                ).send()
        }

        fun logStickerTutorialEvent(
            isUserTyped: Boolean,
            isPopUpShown: Boolean,
            isSuccess: Boolean,
            isStickerIconClicked: Boolean
        ) {
            // Tags the shared builder with tutorial "sticker_gif" and adds whether the sticker
            // icon was clicked.
            createTutorialEventBuilder(isUserTyped, isPopUpShown, isSuccess)
                .putString(
                    "tutorial",
                    "sticker_gif"
                )
                .putBoolean(
                    "is_sticker_icon_clicked",
                    isStickerIconClicked
                )
                .send()
        }

        fun logThemeTutorialEvent(
            isLight: Boolean,
            isCustomThemeClicked: Boolean,
            isCustomThemeCreated: Boolean,
            isThemeSelected: Boolean,
            themeId: String
        ) {
            // Uses the same screen, action and event name as createTutorialEventBuilder but skips
            // it. Theme tutorial events therefore lack is_typed, is_popup_shown and is_success,
            // and instead carry the theme flags and the theme id.
            AnalyticsLogger.newBuilder()
                .withScreen("app_screen")
                .withAction("app_onboarding")
                .withName("kb_personalization_tutorial")
                .withDeviceId(null)
                .putString(
                    "tutorial",
                    "theme"
                )
                .putBoolean(
                    "is_custom_theme_clicked",
                    isCustomThemeClicked
                )
                .putBoolean(
                    "is_custom_theme_created",
                    isCustomThemeCreated
                )
                .putBoolean(
                    "is_theme_selected",
                    isThemeSelected
                ).putBoolean(
                    "is_light",
                    isLight
                ).putString(
                    "theme_id",
                    themeId
                ).send()
        }

        fun logHomeTabLanded(previousScreen: String) {
            // JSONObject escapes the previous screen name and stores it under screen_previous.
            AnalyticsLogger.getInstance().logEvent("home_screen", "onboarding",
                "home_tab_landed",
                JSONObject().apply {
                    put("screen_previous",previousScreen)
                }.toString()
                ,System.currentTimeMillis()/1000
            )
        }

    }

}
