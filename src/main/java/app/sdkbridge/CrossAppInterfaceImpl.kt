package app.sdkbridge

import analytics2.FirebaseEventLogger
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import app.language.ActiveLanguages
import app.model2.HybridCrypto
import app.prefs.AppPrefs
import app.util.AppUtils
import app.util.DisabledWebViewCacheConfig
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.api.ApiEndPoint
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.builders.ApiParamsBuilder
import com.quadarix.bobblesdk.core.enums.AppElements
import com.quadarix.bobblesdk.core.enums.PlacementName
import com.quadarix.bobblesdk.core.interfaces.CrossAppInterface
import com.quadarix.bobblesdk.core.interfaces.EncryptionManager
import com.quadarix.bobblesdk.core.interfaces.WebViewCacheConfigSettingsInterface
import com.quadarix.bobblesdk.core.pojo.UserCredentials
import okhttp3.OkHttpClient
import java.io.File

/**
 * The app's side of the SDK: base URLs, app data and callbacks that the SDK modules read through
 * [BobbleCoreSDK.crossAppInterface].
 *
 * The server host is a setting: the system property `app.api.host` (for example
 * `http://127.0.0.1:8080`) points every SDK base URL at that host; without it the app's own hosts
 * are used.
 */
class CrossAppInterfaceImpl : CrossAppInterface {

    private val host: String? = System.getProperty(HOST_PROPERTY)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    private val app: BobbleApp get() = BobbleApp.getInstance()

    override val apiKey: String get() = AppPrefs.getInstance().clientId.orEmpty()

    override val appName: String get() = app.applicationInfo.loadLabel(app.packageManager).toString()

    override val version: Int get() = AppUtils.getVersionCode(app)

    override fun baseUrl(): String = host?.let { "$it/v4" } ?: ApiEndPoint.BASE_URL

    override fun baseUrlWithoutVersion(): String = baseUrl().removeSuffix("/v4")

    override fun bobblificationUrl(): String = host?.let { "$it/v4" } ?: BOBBLIFICATION_URL

    override fun logUrl(): String = host?.let { "$it/v4" } ?: LOG_URL

    override val apiParamsBuilder: ApiParamsBuilder get() = AppApiParamsBuilder()

    override val encryptionManager: EncryptionManager = object : EncryptionManager {
        override fun encrypt(filePath: File): Result<ByteArray> = runCatching { filePath.readBytes() }.mapCatching { HybridCrypto().encryptWithRandomKey(it) }
        override fun encrypt(data: String): Result<ByteArray> = encrypt(data.toByteArray())
        override fun encrypt(byteArray: ByteArray): Result<ByteArray> = runCatching { HybridCrypto().encryptWithRandomKey(byteArray) }
    }

    override val gson: Gson get() = app.gson

    override fun getOkHttpClient(): OkHttpClient = BobbleCoreSDK.okHttpClient

    override fun getLoginCredentials(): UserCredentials {
        val prefs = app.prefs
        return UserCredentials(prefs.accessToken.get().orEmpty(), prefs.userId.get().orEmpty())
    }

    override val activeLanguageLocale: String? get() = ActiveLanguages.getInstance().currentLayout?.languageLocale

    override val activeLanguageId: String? get() = ActiveLanguages.getInstance().currentLayout?.languageId?.toString()

    override val activeLanguageLayoutId: String? get() = ActiveLanguages.getInstance().currentLayout?.id?.toString()

    override fun logEvents(eventName: String?, eventAction: String?, screenName: String?, eventLabel: String?, isImmediate: Boolean) {
        if (!canLogEvents()) return
        val bundle = Bundle()
        bundle.putString("event_action", eventAction)
        bundle.putString("screen_name", screenName)
        bundle.putString("event_label", eventLabel)
        FirebaseEventLogger.logEvent(eventName, bundle)
    }

    override fun forceSyncEvents() {
    }

    override fun canLogEvents(): Boolean = app.analyticsEnabled

    override fun handleGeneralANErrorResponse(error: ANError, countryState: String) {
        Log.w(TAG, "request failed ($countryState)", error)
    }

    override fun getBasicFont(otfText: String): String = otfText

    override val appInviteLink: String? get() = null

    override fun getAppInviteMessageAndLink(): String? = null

    override fun getCurrentPackageName(isKeyboardView: Boolean): String = app.packageName

    override fun getSessionId(isKeyboardView: Boolean): String? = null

    override fun runInBootAwareMode(runnable: Runnable) {
        app.runWhenUnlocked(runnable)
    }

    override val advertisingId: String? get() = null

    override val isLimitAdTrackingEnabled: Boolean get() = true

    override fun logException(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    override fun sendOpenKeyboardIntent(intent: Intent?) {
        val openKeyboardIntent = intent ?: Intent()
        openKeyboardIntent.action = OPEN_KEYBOARD_ACTION
        openKeyboardIntent.setPackage(app.packageName)
        app.sendBroadcast(openKeyboardIntent)
    }

    override fun modifyActivityIntentForKeyboard(intent: Intent, deepLink: Int?) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        deepLink?.let { intent.putExtra("deep_link", it) }
        // The keyboard opens the panel again only on the field that the screen was opened from
        intent.putExtra("field_id", KeyboardSwitcher.getInstance().getFieldId())
    }

    override fun performVibration(view: View?) {
        view?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    override suspend fun getPlacementId(placement: PlacementName): String? = null

    override fun getAppElement(element: AppElements): String? = when (element) {
        AppElements.DEVICE_ID -> AppUtils.getDeviceId(app)
        AppElements.CLIENT_ID -> AppPrefs.getInstance().clientId
        AppElements.APP_VERSION -> version.toString()
        AppElements.DEVICE_MODEL -> android.os.Build.MODEL
        AppElements.DEVICE_MANUFACTURER -> android.os.Build.MANUFACTURER
        AppElements.CURRENT_APP_PACKAGE_NAME -> getCurrentPackageName(true)
        AppElements.GAID -> advertisingId
        else -> null
    }

    override val webViewCacheConfigSettingsInterface: WebViewCacheConfigSettingsInterface
        get() = DisabledWebViewCacheConfig

    /**
     * The request parameters that the SDK's APIs send, from the app's device data.
     */
    private inner class AppApiParamsBuilder : ApiParamsBuilder() {
        override fun populateDeviceIdParams(map: HashMap<String, String>, relKey: String?) {
            map[relKey ?: "deviceId"] = AppUtils.getDeviceId(app)
        }

        override fun populateClientIdParams(map: HashMap<String, String>, key: String?) {
            map[key ?: "clientId"] = AppPrefs.getInstance().clientId.orEmpty()
        }

        override fun populateVersionParams(map: HashMap<String, String>) {
            map["appVersion"] = version.toString()
            map["sdkVersion"] = android.os.Build.VERSION.RELEASE
        }

        override fun populateUtmCampaignParams(map: HashMap<String, String>) {
        }

        override fun populateAdvertisementId(map: HashMap<String, String>) {
            advertisingId?.let { map["advertisingId"] = it }
        }

        override fun populateLimitAdTracking(map: HashMap<String, String>) {
            map["limitAdTracking"] = isLimitAdTrackingEnabled.toString()
        }

        override fun populateCellularData(map: HashMap<String, String>) {
        }

        override fun populateGPSCoordinates(map: HashMap<String, String>) {
        }

        override fun populateLocationPermissionStatus(map: HashMap<String, String>) {
        }

        override fun populateDeviceManufacturer(map: HashMap<String, String>) {
            map["deviceManufacturer"] = android.os.Build.MANUFACTURER
        }

        override fun populateGeoLocationParams(map: HashMap<String, String>) {
        }

        override fun populateLocationV2Params(map: HashMap<String, String>) {
        }
    }

    companion object {
        private const val TAG = "CrossAppInterfaceImpl"
        const val HOST_PROPERTY = "app.api.host"

        /** [url] on the host that `app.api.host` names when it is set, else [url] as it is. */
        @JvmStatic
        fun onApiHost(url: String): String = System.getProperty(HOST_PROPERTY)?.trimEnd('/')
            ?.takeIf { it.isNotEmpty() }?.let { url.replaceFirst(Regex("^https?://[^/]+"), it) } ?: url
        private const val BOBBLIFICATION_URL = "https://face-api.service.example/v4"
        private const val LOG_URL = "https://log-api.service.example/v4"
        private const val OPEN_KEYBOARD_ACTION = "com.quadarix.bobbleapp.Action.openKeyboard"
    }
}
