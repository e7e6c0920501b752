package com.quadarix.bobblesdk.core.interfaces

import android.content.Intent
import android.view.View
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.quadarix.bobblesdk.core.builders.ApiParamsBuilder
import com.quadarix.bobblesdk.core.deeplink.DeeplinkInterface
import com.quadarix.bobblesdk.core.enums.AppElements
import com.quadarix.bobblesdk.core.enums.KeyboardDeepLink
import com.quadarix.bobblesdk.core.enums.PlacementName
import com.quadarix.bobblesdk.core.pojo.UserCredentials
import com.quadarix.bobblesdk.core.wrapper.BobbleThemeWrapper
import okhttp3.OkHttpClient

/**
 * A interface that provides all the necessary information and interface to
 * bobble core sdk like login parameters, api parameters, log events, webview
 * interface and everything that needs to be integrated on app side to make
 * bobble sdk work properly.
 */
interface CrossAppInterface {

    /**
     * it returns the api key for backend
     *
     * @return the api key
     */
    val apiKey: String

    val appName: String

    /**
     * it returns the version code of the current build
     *
     * @return version code
     */
    val version: Int

    /**
     * It returns the url of the backend to use the keyboard backend
     *
     * @return backend url of the application
     */
    fun baseUrl(): String

    /**
     * Base url for content suggestions, [baseUrl] by default.
     */
    fun contentSuggestionBaseURL(): String {
        return baseUrl()
    }

    fun baseUrlWithoutVersion(): String
    /**
     * Defaults to baseUrlWithoutVersion(). Override only when the two must differ.
     */
    fun bobbleBaseUrlWithoutVersion(): String = baseUrlWithoutVersion()
    fun bobblificationUrl(): String
    /**
     * Story requests go to baseUrl() unless this is overridden.
     */
    fun storyBaseURL(): String = baseUrl()

    /**
     * Signature for API method additional params in the base format.
     *
     * @return Base API params
     */
    val apiParamsBuilder: ApiParamsBuilder

    /**
     * For encrypting/decrypting the sensitive data
     *
     * @return
     */
    val encryptionManager: EncryptionManager

    /**
     * Allows other module to parse json string.
     *
     * @return Singleton gson instance.
     */
    val gson: Gson

    fun getOkHttpClient(): OkHttpClient

    /**
     * It returns the core sdk user credential object for a particular login.
     */
    fun getLoginCredentials(): UserCredentials

    /**
     * Language list currently active in the keyboard
     *
     * @return List of active keyboard languages
     */
    fun getActiveKBLanguageLocales(): Set<String> = emptySet()
    /**
     * The default ignores merged and always returns "en". Hosts with other languages must override
     * it.
     */
    fun getActiveKBLanguageCode(merged: Boolean): String = "en"

    /**
     * Language currently active in the keyboard
     *
     * @return current active locale of the keyboard.
     */
    val activeLanguageLocale: String?

    val activeLanguageId: String?

    val activeLanguageLayoutId: String?

    /**
     * Logs an event in bobble packages
     */
    fun logEvents(
        eventName: String?,
        eventAction: String?,
        screenName: String?,
        eventLabel: String?,
        isImmediate: Boolean
    )

    fun forceSyncEvents()
    fun canLogEvents(): Boolean

    /**
     * Handles error messages
     */
    fun handleGeneralANErrorResponse(
        error: ANError,
        countryState: String
    )

    fun getBasicFont(otfText: String): String

    val appInviteLink: String?

    /**
     * Invite mesage and link for referral programs
     *
     * @return Returns the invite message
     */
    fun getAppInviteMessageAndLink(): String?

    fun getCurrentPackageName(isKeyboardView: Boolean): String
    /**
     * Nullable, so callers must handle the case where no session id is available.
     */
    fun getSessionId(isKeyboardView: Boolean): String?

    /**
     * Any one Runnable wrapped with this function in case of boot aware mode will be executed only after user unlocks the device
     */
    fun runInBootAwareMode(runnable: Runnable)

    val advertisingId: String?

    val isLimitAdTrackingEnabled: Boolean

    fun logException(tag: String, throwable: Throwable)

    fun sendOpenKeyboardIntent(intent: Intent?)

    /**
     * Defaults to null, so modules must work without a theme wrapper.
     */
    fun getCurrentThemeWrapper(): BobbleThemeWrapper? = null

    /**
     * Any intent to open Keyboard activity happening from any SDK has to be passed to this function so that
     * the host app can add some specific logic if needed
     */
    fun modifyActivityIntentForKeyboard(
        intent: Intent,
        @KeyboardDeepLink
        deepLink: Int?
    )

    fun performVibration(view: View?)

    /**
     * Suspends, so it must be called from a coroutine. A null result has to be handled by the
     * caller.
     */
    suspend fun getPlacementId(placement: PlacementName): String?

    fun logUrl(): String

    /**
     * Returns null for every element by default, so implementers override it only for the elements
     * they supply.
     */
    fun getAppElement(element: AppElements): String? {
        return null
    }

    val webViewCacheConfigSettingsInterface: WebViewCacheConfigSettingsInterface
    /**
     * Both default to null, which means the host offers no separate login or deeplink prefetch
     * interface.
     */
    fun getLoginInterface(): OtherModuleLoginInterface? = null
    fun getDeeplinkPrefetchInterface(): DeeplinkInterface? = null
}
