/*
 * Sends login-prompt analytics events through the shared AnalyticsLogger: a displayed and clicked
 * pair for each of the dictionary, bobble head, settings and theme prompts, two in-app displayed
 * events, and a login screen landing event. Each method builds its JSON label by string
 * concatenation and quotes every value. attempt_number comes from the display counter in
 * PromptPrefs for that prompt kind, session_count from KeyboardPref, and prompt_language from a
 * value the companion caches. The companion resolves that language once, on first access, from the
 * last layout id in the app prefs, and every later event reuses it. Each event is stamped with the
 * current time in whole seconds.
 */
package app.analytics5

import app.analytics.AnalyticsLogger
import app.dao.LanguageRepository
import app.prefs.KeyboardPref
import app.prefs.PromptPrefs
import com.quadarix.bobbleapp.BobbleApp

class LoginPromptAnalytics {
    /**
     * Both private vals are initialized together when the companion is first touched, so the
     * layout id and language are fixed for the rest of the process and later layout switches do
     * not reach them.
     */
    companion object PromptAnalytics {

        /**
         * Read from the app prefs once, during companion initialization, not at the time of each
         * event.
         */
        private val currentSelectedId =
            BobbleApp.getInstance().prefs.lastLayoutIdPref().get()
        // Language of the currently selected keyboard language, "en" when it cannot be resolved
        private val selectedLanguageCode =
            LanguageRepository.getLanguage(currentSelectedId)?.name ?: "en"


        /**
         * Returns the cached value: the name of the repository entry for the stored layout id, or
         * "en" when that lookup gives null; being a val, it never changes after initialization.
         */
        fun getLanguageCode():String{
            return selectedLanguageCode
        }

        /**
         * Counters are read from PromptPrefs and KeyboardPref at call time, not cached. Because
         * every value is quoted, a display count of 3 and 12 sessions appear as
         * "attempt_number":"3" and "session_count":"12". Only the dictionary events add
         * words_added, which is the last field and so has no trailing comma.
         */
        fun logDictionaryPromptClicked(promptText: String,buttonText:String) {
            // Dividing milliseconds by 1000 truncates to whole seconds, e.g. 12999 ms becomes 12.
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "dictionary_login_prompt_clicked",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().dictionaryPromptDisplayCount + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"," +
                        "\"words_added\":" +
                        "\"" + PromptPrefs.getInstance().wordAdded + "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Carries the same fields as the dictionary click event and reads the same dictionary
         * counter; only the event name differs.
         */
        fun logDictionaryPromptDisplayed(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "dictionary_login_prompt_displayed",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().dictionaryPromptDisplayCount + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"," +
                        "\"words_added\":" +
                        "\"" + PromptPrefs.getInstance().wordAdded + "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }

        /**
         * Uses bobbleHeadPromptDisplayCount and has no words_added, so button_text is the last
         * field and its closing quote is followed directly by the brace.
         */
        fun logBobbleHeadPromptClicked(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "bobble_head_login_prompt_clicked",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().bobbleHeadPromptDisplayCount + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Same label as the bobble head click event, with the same counter; only the event name
         * differs.
         */
        fun logBobbleHeadPromptDisplayed(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "bobble_head_login_prompt_displayed",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().bobbleHeadPromptDisplayCount  + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific  + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Reads settingsPromptDisplayCount; the label has the same five fields as the bobble head
         * events.
         */
        fun logSettingsPromptClicked(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "settings_login_prompt_clicked",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().settingsPromptDisplayCount+ "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific+ "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode()+ "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Same label and counter as logSettingsPromptClicked; only the event name differs.
         */
        fun logSettingsPromptDisplayed(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "settings_login_prompt_displayed",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().settingsPromptDisplayCount + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Reads themePromptDisplayCount; the label has the same five fields as the settings
         * events.
         */
        fun logThemePromptClicked(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "theme_login_prompt_clicked",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().themePromptDisplayCount + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Same label and counter as logThemePromptClicked; only the event name differs.
         */
        fun logThemePromptDisplayed(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "theme_login_prompt_displayed",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().themePromptDisplayCount + "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Shares its event name with logBobbleHeadPromptDisplayed but logs under the "Application"
         * screen, so the screen is what separates the two. It reads inAppHeadDisplayCount instead
         * of the keyboard counter and appends a fixed "tab_name":"heads".
         */
        fun logBobbleHeadPromptDisplayedFromApp(promptText: String,buttonText:String) {
            AnalyticsLogger.getInstance().logEvent("Application", "feature", "bobble_head_login_prompt_displayed",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().inAppHeadDisplayCount+ "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"," +
                        "\"tab_name\":" +
                        "\"" + "heads" + "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * Logged under the "Application" screen with inAppStoryDisplayCount as the attempt number
         * and a fixed "tab_name":"stories".
         */
        fun logStoryPromptDisplayed(promptText:String,buttonText: String) {
            AnalyticsLogger.getInstance().logEvent("Application", "feature", "story_login_prompt_displayed",
                "{" +
                        "\"attempt_number\":" +
                        "\"" + PromptPrefs.getInstance().inAppStoryDisplayCount+ "\"," +
                        "\"session_count\":" +
                        "\"" + KeyboardPref.getInstance().keyboardSessionsVersionSpecific + "\"," +
                        "\"prompt_language\":" +
                        "\"" + getLanguageCode() + "\"," +
                        "\"prompt_text\":" +
                        "\"" + promptText + "\"," +
                        "\"button_text\":" +
                        "\"" + buttonText+ "\"," +
                        "\"tab_name\":" +
                        "\"" + "stories" + "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }
        /**
         * The label holds only landing_source. A first call here still initializes the companion,
         * so it triggers the layout id and language lookups even though it uses neither.
         */
        fun logLoginScreenLanded(landingString: String) {
            AnalyticsLogger.getInstance().logEvent("login", "onboarding", "login_screen_landed",
                "{" +
                        "\"landing_source\":" +
                        "\"" + landingString+ "\"" +
                        "}",System.currentTimeMillis()/1000
            )
        }

    }
}
