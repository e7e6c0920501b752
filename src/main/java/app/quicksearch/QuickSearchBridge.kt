/*
 * Implements the quick search host interface by passing each call on to the keyboard, analytics,
 * preference and share services of the app. Most methods are single delegations: logging goes to
 * ClipboardEventUtil, AdEventLogger or AnalyticsLogger, app classification goes to PackageFilter2,
 * and view changes go to the KeyboardSwitcher singleton. Calls that need a live keyboard read
 * KeyboardSwitcher's brireRa, and they do nothing or return null when it is absent. The class has
 * no fields, so its methods keep no state between calls.
 */
package app.quicksearch

import ads.AdFetchManager
import ads.QuickSearchInterface
import ads.mint.AdsViewController
import android.content.Context
import android.content.Intent
import app.analytics.AnalyticsLogger
import app.analytics.PackageFilter2
import app.analytics.ThemeManager
import app.analytics5.AdEventLogger
import app.util.AppUtils2
import app.util.Constants
import app.util.PlacementIds
import app.util.PromptSelector
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.services.BrireRa
import com.quadarix.bobbleapp.ui.splash.PrivacyPolicyActivity
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.smart_suggestions.DirectAdsSDK
import share.ShareRequest
import calsaren.enums.ApiRequestState
import calsaren.enums.SourceType

class QuickSearchBridge : QuickSearchInterface {

    /** Resolves the placement id for the given store type. */
    private fun getAdPlacement(appType: SourceType): String {
        // Every branch uses the same arguments except the third key. For example, CONTACT resolves
        // "quick_search_contact", and any type not listed, such as a browser, falls back to
        // "quick_search_browser".
        return when (appType) {
            SourceType.PLAY_STORE -> PlacementIds.resolvePlacementId("InternalAds", "quick_search", "quick_search_playstore", "internal", Constants.ShareSource.KEYBOARD)
            SourceType.APP_STORE -> PlacementIds.resolvePlacementId("InternalAds", "quick_search", "quick_search_appstore", "internal", Constants.ShareSource.KEYBOARD)
            SourceType.LAUNCHER -> PlacementIds.resolvePlacementId("InternalAds", "quick_search", "quick_search_launcher", "internal", Constants.ShareSource.KEYBOARD)
            SourceType.CONTACT -> PlacementIds.resolvePlacementId("InternalAds", "quick_search", "quick_search_contact", "internal", Constants.ShareSource.KEYBOARD)
            else -> PlacementIds.resolvePlacementId("InternalAds", "quick_search", "quick_search_browser", "internal", Constants.ShareSource.KEYBOARD)
        }
    }

    override fun logClipboardClicked(searchString: String, screenName: String) {
        ClipboardEventUtil.onTopClipTap(searchString, screenName)
    }

    override fun logClipboardViewed(searchString: String, screenName: String) {
        ClipboardEventUtil.onCopiedClipShownOnTopRow(searchString, screenName)
    }

    override fun logWebSearchClicked(langCode: String, category2: String?, suggestedText: String, eventType: Int, orientation: String) {
        // The orientation argument is not forwarded; only language, category, text and event type
        // reach AdEventLogger.
        AdEventLogger.logSearchSuggestionClicked(langCode, category2, suggestedText, eventType)
    }

    override fun logWebSearchViewed(langCode: String, category2: String?, suggestedText: String, eventType: Int, orientation: String) {
        AdEventLogger.logSearchSuggestionViewed(langCode, category2, suggestedText, eventType)
    }

    override suspend fun fetchAds(placementId: String?, maxAds: Int): List<AdsViewController> {
        return emptyList()
    }

    override fun scheduleChatbotTrigger(
        packages: List<String>,
        textTobeShared: String?,
        timeOfTapping: Long,
        timeOutInMillis: Long,
        internalAdId: Int?,
        deeplinkId: String?,
        sourcePackage: String?
    ) {
        // This is called on BrireRa itself rather than on the keyboard's brireRa instance, so
        // queuing does not need a keyboard to be present. Arguments go to ShareRequest in the same
        // order as received.
        BrireRa.queueShareRequest(ShareRequest(packages, textTobeShared, timeOfTapping, timeOutInMillis, internalAdId, deeplinkId, sourcePackage))
    }

    override fun logEvent(
        apiRequestStates: ApiRequestState,
        placementId: String,
        apiRequestIdentifier: String,
        category: String,
        provider: String,
        message: String?
    ) {
    }

    override fun isPrivacyPolicyAccepted(): Boolean {
        // The cast throws if the preference yields null or a value that is not a Boolean.
        return BobbleApp.getInstance().prefs.privacyPolicyAccepted().get() as Boolean
    }

    override fun getPlacementId(appType: SourceType): String {
        return getAdPlacement(appType)
    }

    override fun isLightTheme(): Boolean {
        return ThemeManager.getInstance().isCurrentThemeLight
    }

    override fun onStripClicked() {
        KeyboardSwitcher.getInstance().closeSmartSearchView(true)
    }

    override fun isAppListPermissionGranted(): Boolean {
        // Reads the same privacy policy preference as isPrivacyPolicyAccepted, so the app list
        // permission counts as granted exactly when the policy is accepted.
        return BobbleApp.getInstance().prefs.privacyPolicyAccepted().get() as Boolean
    }

    override fun runWithConsent(param: Boolean, onClose: () -> Unit) {
        onClose.invoke()
    }

    override fun isPlayStoreApp(packageName: String): Boolean {
        return PackageFilter2.getInstance().isPlayStore(packageName)
    }

    override fun showAdsBar(visible: Boolean, animate: Boolean) {
        // Showing the ads bar hides the keyboard's top bars with the same flags; hideAdsBar does
        // the reverse through showTopBars.
        KeyboardSwitcher.getInstance().hideTopBars(visible, animate)
    }

    override fun getAdFetchManager(): AdFetchManager? {
        // Despite its name, this holds the brireRa instance, not a flag; when it is null, no
        // manager is returned.
        val isKeyboardPresent = KeyboardSwitcher.getInstance().brireRa
        return isKeyboardPresent?.adFetchManager
    }

    override fun commitText(textToShare: String) {
        val brireRa = KeyboardSwitcher.getInstance().brireRa
        // When no keyboard instance exists, the text is silently not shared. The picked search (or
        // copied text) takes the place of the field's text, the query that was searched for, as a
        // direct share clears the field first (sendInputText).
        brireRa?.clearInput()
        brireRa?.shareText(textToShare)
    }

    override fun isAppRunning(): Boolean {
        return BobbleApp.getInstance().migrationPending
    }

    override fun isBrowserApp(packageName: String): Boolean {
        return PackageFilter2.getInstance().isBrowserPackage(packageName)
    }

    override fun isStoreApp(packageName: String): Boolean {
        return PackageFilter2.getInstance().isAppStorePackage(packageName)
    }

    override fun isLauncherApp(packageName: String): Boolean {
        return PackageFilter2.getInstance().isLauncherPackage(packageName)
    }

    override fun isContactApp(packageName: String): Boolean {
        return PackageFilter2.getInstance().isContactPackage(packageName)
    }

    override fun isSupportedApp(packageName: String?, kbContext: Context?): Boolean {
        return PromptSelector.isQuickSearchEligible(packageName, kbContext)
    }

    override fun hideAdsBar() {
        KeyboardSwitcher.getInstance().showTopBars()
    }

    override fun updateSearchSetting(key: String?, enabled: Boolean) {
        AppUtils2.recordPrivacyAccepted(key, enabled)
    }

    override fun requestAppListPermission() {
        try {
            val intent = Intent(BobbleApp.getInstance(), PrivacyPolicyActivity::class.java)
            // The activity is started from the application context, so NEW_TASK is always set;
            // CLEAR_TASK is added only when isAppRunning reports false.
            if (!DirectAdsSDK.adsAppInterface.isAppRunning()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // This runs after the flags are assigned and before the extra and the recents flag are
            // added; addFlags keeps the earlier flags, whereas assigning flags would replace them.
            BobbleCoreSDK.getAppController().modifyActivityIntentForKeyboard(intent, null)
            intent.putExtra("is_from_quick_search", "from_quick_search")
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            BobbleApp.getInstance().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            BobbleCoreSDK.crossAppInterface.logException("smart_suggestion", e)
        }
    }

    override fun markShown() {
        // Records the prompt as shown in the prompt state shared on BrireRa, not on a keyboard
        // instance.
        BrireRa.quickSearchPromptState.setWasShown(true)
    }

    override suspend fun getAdvertisingIds(): Pair<String?, String?> {
        return getUserAgeAndGender()
    }

    override suspend fun getAdsConfig(): Pair<String?, String?> {
        return getUserAgeGroupAndGender()
    }

    override fun wrapContext(context: Context): Context {
        // The context is returned unchanged.
        return context
    }

    override fun getKeyboardHeight(): Int {
        return KeyboardSwitcher.getInstance().keyBoardHeight
    }

    override fun onSuggestionsHidden() {
        // The timestamp is in whole seconds, e.g. 12345678 ms becomes 12345.
        AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "quick_search_tool_disappeared", "", System.currentTimeMillis() / 1000)
    }
}
