/*
 * Extension functions that launch keyboard-side work on BrireRa's kbOpenScope: delayed committing
 * of shared input, caching of recent web searches, clipboard placement checks and showing the
 * quick search view. createScope builds a main-thread scope whose children fail independently.
 */
package app.util

import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.services.BrireRa
import com.quadarix.smart_suggestions.DirectAdsSDK
import ads.viewholders.ClipBoardChecker
import contacts.fetch.AdProviderFactory
import contacts.fetch.RecentWebSearchCache
import contacts.fetch.isKnownAdApp
import clipboard.ClipboardData
import sharing.DirectSharingAttributes
import client.ClientType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This is file-level, so one pending send is shared across every BrireRa receiver, and each new
 * call cancels the previous one.
 */
private var sendJob: Job? = null

fun createScope(): CoroutineScope {
    // SupervisorJob keeps one failed child from cancelling its siblings. Main.immediate runs work
    // at once when the caller is already on the main thread.
    return CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}

fun BrireRa.sendInputText(
    directSharingAttributes: DirectSharingAttributes,
    packageName: String,
) {
    sendJob?.cancel()
    sendJob =
        kbOpenScope.launch {
            // After the one-second wait, work goes on only if getCurrentPackageName still returns
            // the attributes' package; otherwise nothing is cleared, logged or committed.
            delay(1000L)
            val playingPackage = getCurrentPackageName()
            if (playingPackage != null && directSharingAttributes.packageName == playingPackage) {
                clearInput()
                // The logged package is the packageName argument, while the match above uses the
                // attributes' package.
                AdProviderFactory
                    .createTracker("kb_smart_suggestions")
                    .logDirectShare(
                        directSharingAttributes.type,
                        directSharingAttributes.id,
                        packageName,
                        directSharingAttributes.source
                    )
                commitInputFor(playingPackage)
            }
        }
}

fun BrireRa.cacheRecentWebSearch(packageName: String) {
    kbOpenScope.launch {
        RecentWebSearchCache.cache(packageName)
    }
}

fun BrireRa.checkForClipBoard() {
    kbOpenScope.launch {
        val packageName = KeyboardSwitcher.getInstance().packageName

        // A null package name skips the clipboard decision.
        if (packageName != null) {
            ClipBoardChecker.decideWhereToShowClipBoard(packageName)
        }
    }
}

fun BrireRa.inflateQuickSearchView(mKeyboardSwitcher: KeyboardSwitcher) {
    kbOpenScope.launch {
        // A null package name is checked as an empty string, and nothing happens if the view is
        // already visible.
        if (PromptSelector.isQuickSearchEligible(BrireRa.packageName ?: "", this@inflateQuickSearchView) &&
            !mKeyboardSwitcher.isQuickSearchViewVisible()
        ) {
            DirectAdsSDK.clientType = ClientType.BHARAT
            // Both SDK fields are set from a snapshot of clipboardState before the view is shown.
            DirectAdsSDK.clipBoardData =
                ClipboardData(
                    BrireRa.clipboardState.clipboardText,
                    BrireRa.clipboardState.clipboardTimestamp,
                    BrireRa.clipboardState.wasShown,
                    BrireRa.clipboardState.canShow,
                    BrireRa.clipboardState.uniqueSessionIdentifier,
                    BrireRa.clipboardState.wasUsed,
                    BrireRa.clipboardState.shownCount,
                )
            if (isKnownAdApp(BrireRa.packageName)) {
                mKeyboardSwitcher.hideTopBars()
            } else {
                mKeyboardSwitcher.showTopBars()
            }
            mKeyboardSwitcher.showQuickSearchView()
        }
    }
}
