/*
 * Builds and sends login-flow analytics events through the AnalyticsLogger builder. Each track
 * method sets an event name, the action "login" and a screen, adds the session id and its own
 * fields, then calls send. Boolean flags are converted to ints with BooleanConverter before they
 * are added, while nullable strings go straight to putString. The nested enums supply names that
 * callers can pass as strings; only LoginScreen is used here, to fix the screen of most events.
 */
package app.analytics3

import app.analytics.AnalyticsLogger
import util.BooleanConverter

/**
 * Open so that singletons such as DefaultLoginAnalytics can inherit these methods.
 */
open class LoginAnalytics {
    enum class LoginMethod {
        phone,
        social,
        email
    }

    /**
     * Constant names are sent verbatim through .name, so renaming a constant changes the reported
     * screen value.
     */
    enum class LoginScreen {
        app_home_head,
        app_home_my_stats,
        app_menu,
        kb_top_bar,
        app_home_stories,
        app_home_gif,
        app_home_sticker,
        app_settings,
        app_settings_friend,
        app_screen,
        /**
         * Used as the fixed screen for both the option-clicked and page-viewed events.
         */
        app_login, // all login method screen
        app_login_phone,
        app_login_otp,
        app_login_social,
    }

    enum class OtpChannel {
        phone,
        email
    }

    enum class SocialPlatform {
        truecaller,
        google,
        facebook,
        others
    }

    /**
     * Unlike the later methods, the screen here comes from the caller, so any string is sent as
     * given.
     */
    fun trackLoginButtonClicked(screenName: String, session_id: String) {
        val eventName = "login_button_clicked"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .send()
    }

    /**
     * Sends the same fields as the clicked event and differs only in the event name.
     */
    fun trackLoginButtonViewed(screenName: String, session_id: String) {
        val eventName = "login_button_viewed"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(screenName)
            .putString("session_id", session_id)
            .send()
    }

    /**
     * The option may be null, but the platform must be non-null; the screen is always app_login.
     */
    fun trackLoginOptionClicked(session_id: String, option: String?, social_platform: String) {
        val eventName = "login_option_clicked"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(LoginScreen.app_login.name)
            .putString("session_id", session_id)
            .putString("option", option)
            .putString("social_platform", social_platform)
            .send()
    }

    /**
     * Reports one OTP attempt outcome: the counter is sent as a raw int, and the three flags are
     * converted to ints.
     */
    fun trackLoginOtp(
        session_id: String,
        otpType: String?,
        loginStatus: Boolean,
        isSkiped: Boolean,
        otpCounter: Int,
        isMaxLimit: Boolean,
        errorMessage: String?
    ) {
        val eventName = "login_otp"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(LoginScreen.app_login_otp.name)
            .putString("session_id", session_id)
            .putString("otp_type", otpType)
            .putInt("login_status", BooleanConverter.toInt(loginStatus))
            .putInt("is_skiped", BooleanConverter.toInt(isSkiped))
            .putInt("otp_counter", otpCounter)
            .putInt("is_max_limit", BooleanConverter.toInt(isMaxLimit))
            .putString("error_message", errorMessage)
            .send()
    }

    /**
     * Each flag records whether that login method was offered on the page, and each is sent as a
     * separate int field.
     */
    fun trackLoginPageViewed(
        session_id: String,
        loginPhone: Boolean,
        loginSocial: Boolean,
        loginEmail: Boolean
    ) {
        val eventName = "login_page_viewed"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(LoginScreen.app_login.name)
            .putString("session_id", session_id)
            .putInt("login_phone", BooleanConverter.toInt(loginPhone))
            .putInt("login_social", BooleanConverter.toInt(loginSocial))
            .putInt("login_email", BooleanConverter.toInt(loginEmail))
            .send()
    }

    /**
     * Fixed to the app_login_phone screen; errorMessage may be null when there was no error.
     */
    fun trackLoginPhoneClicked(
        session_id: String,
        isSkiped: Boolean,
        isAutoFill: Boolean,
        errorMessage: String?
    ) {
        val eventName = "login_phone_clicked"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(LoginScreen.app_login_phone.name)
            .putString("session_id", session_id)
            .putInt("is_skiped", BooleanConverter.toInt(isSkiped))
            .putInt("is_auto_fill", BooleanConverter.toInt(isAutoFill))
            .putString("error_message", errorMessage)
            .send()
    }

    /**
     * Fixed to the app_login_social screen; the platform and error strings are both nullable.
     */
    fun trackLoginSocialClicked(
        session_id: String,
        loginStatus: Boolean,
        socialPlatform: String?,
        errorMessage: String?
    ) {
        val eventName = "login_social_clicked"
        AnalyticsLogger.newBuilder()
            .withName(eventName)
            .withAction("login")
            .withScreen(LoginScreen.app_login_social.name)
            .putString("session_id", session_id)
            .putInt("login_status", BooleanConverter.toInt(loginStatus))
            .putString("social_platform", socialPlatform)
            .putString("error_message", errorMessage)
            .send()
    }
}
