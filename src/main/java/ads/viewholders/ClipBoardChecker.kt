/*
 * Decides whether a standalone clipboard suggestion may be shown for the app in front.
 * decideWhereToShowClipBoard maps the package to a placement, reads that placement's stored config
 * once, and caches in one process-wide flag whether the config leaves clipboard text uncovered.
 * canShowClipBoard reads that flag later. Run the suspend decision for the current package first,
 * because the flag holds only the last result and is not tied to any package.
 */
package ads.viewholders

import ads.datastore.SmartSuggestionDataStore
import android.content.Context
import com.quadarix.smart_suggestions.DirectAdsSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calsaren.enums.SourceType

object ClipBoardChecker {

    /**
     * Starts true, so the separate suggestion is allowed until a decision has run.
     */
    private var shouldShowClipBoard = true

    // The separate clipboard suggestion is shown only when the placement's config
    // neither enables clipboard text nor places it in its ordering.
    suspend fun decideWhereToShowClipBoard(currentPackage: String?) {

        // If the chosen placement's config is null, both checks below come out false and the flag
        // becomes true.
        val config = when (decidePlacementType(currentPackage)) {
            SourceType.APP_STORE -> SmartSuggestionDataStore.appStoreConfig.getOnce()
            SourceType.PLAY_STORE -> SmartSuggestionDataStore.playStoreConfig.getOnce()
            SourceType.BROWSER -> SmartSuggestionDataStore.browserConfig.getOnce()
            SourceType.LAUNCHER -> SmartSuggestionDataStore.launcherConfig.getOnce()
            SourceType.CONTACT -> SmartSuggestionDataStore.contactConfig.getOnce()
        }
        var isClipboardUsed = false

        // Scans the top-level non-typing entries and one level of their sub-orderings, and stops
        // at the first match. A null or empty list leaves isClipboardUsed false.
        config?.ordering?.nonTypingState.let { nonTypingStates ->
            if (nonTypingStates?.isNotEmpty() == true) {

                for (item in nonTypingStates) {
                    if (item.type == "clipBoardText") {
                        isClipboardUsed = true
                        break
                    } else if (item.subOrderingList?.any { it.type == "clipBoardText" } == true) {
                        isClipboardUsed = true
                        break
                    }
                }
            }
        }
        val isClipboardEnabled = config?.isSuggestionTypeEnabled("clipBoardText") == true


        // Example: enabled false and used false gives true, so the suggestion shows separately.
        // Either one being true gives false.
        shouldShowClipBoard = !(isClipboardEnabled || isClipboardUsed)

    }

    fun canShowClipBoard(
        context: Context,
        currentPackage: String?
    ): Boolean {
        // Packages the host reports as unsupported may always show it. For supported packages the
        // cached flag decides.
        return !DirectAdsSDK.adsAppInterface.isSupportedApp(
            currentPackage,
            context
        ) || shouldShowClipBoard
    }

    /**
     * Checks run in order on Dispatchers.Default: store app first (Play Store, else other store),
     * then launcher, then contact. Anything else falls to BROWSER. A null package is passed to
     * each check as an empty string.
     */
    private suspend fun decidePlacementType(
        currentPackage: String?
    ): SourceType {
        return withContext(Dispatchers.Default) {
            when {
                DirectAdsSDK.adsAppInterface.isStoreApp(currentPackage ?: "") -> {
                    if (DirectAdsSDK.adsAppInterface.isPlayStoreApp(currentPackage ?: "")) {
                        SourceType.PLAY_STORE
                    } else {
                        SourceType.APP_STORE
                    }
                }

                DirectAdsSDK.adsAppInterface.isLauncherApp(currentPackage ?: "") -> {
                    SourceType.LAUNCHER
                }

                DirectAdsSDK.adsAppInterface.isContactApp(currentPackage ?: "") -> {
                    SourceType.CONTACT
                }

                else -> {
                    SourceType.BROWSER
                }
            }
        }
    }
}
