package ads

import ads.mint.AdsViewController
import android.content.Context
import calsaren.enums.ApiRequestState
import calsaren.enums.SourceType

/**
 * What the smart suggestions need from the app that hosts them (the keyboard): its theme, its
 * package lists, its logs and its ad clients. The app hands it in as DirectAdsSDK.adsAppInterface.
 */
interface QuickSearchInterface {
    fun logClipboardClicked(searchString: String, screenName: String)
    fun logClipboardViewed(searchString: String, screenName: String)
    fun logWebSearchViewed(langCode: String, category2: String?, suggestedText: String, eventType: Int, orientation: String)
    fun logWebSearchClicked(langCode: String, category2: String?, suggestedText: String, eventType: Int, orientation: String)
    suspend fun fetchAds(placementId: String?, maxAds: Int): List<AdsViewController>
    fun scheduleChatbotTrigger(
        packages: List<String>,
        textTobeShared: String?,
        timeOfTapping: Long,
        timeOutInMillis: Long,
        internalAdId: Int?,
        deeplinkId: String?,
        sourcePackage: String?
    )
    fun logEvent(
        adEvent: ApiRequestState,
        placementId: String,
        apiRequestIdentifier: String,
        category: String,
        provider: String,
        message: String?
    )
    fun isPrivacyPolicyAccepted(): Boolean
    fun getPlacementId(appType: SourceType): String
    fun isLightTheme(): Boolean
    fun onStripClicked()
    fun isAppListPermissionGranted(): Boolean
    fun runWithConsent(param: Boolean, onClose: () -> Unit)
    fun isPlayStoreApp(packageName: String): Boolean
    fun showAdsBar(visible: Boolean, animate: Boolean)
    fun getAdFetchManager(): AdFetchManager?
    fun commitText(textToShare: String)
    fun isAppRunning(): Boolean
    fun isBrowserApp(packageName: String): Boolean
    fun isStoreApp(packageName: String): Boolean
    fun isLauncherApp(packageName: String): Boolean
    fun isContactApp(packageName: String): Boolean
    fun isSupportedApp(packageName: String?, kbContext: Context?): Boolean
    fun hideAdsBar()
    fun updateSearchSetting(key: String?, enabled: Boolean)
    fun requestAppListPermission()
    fun markShown()
    suspend fun getAdvertisingIds(): Pair<String?, String?>
    suspend fun getAdsConfig(): Pair<String?, String?>
    fun wrapContext(context: Context): Context
    fun getKeyboardHeight(): Int
    fun onSuggestionsHidden()

    /** Big icons only where the app asks for them. */
    fun shouldUseBigIcons(): Boolean = false
    fun onClipboardImpression() {}
    fun resetAds() {}
}
