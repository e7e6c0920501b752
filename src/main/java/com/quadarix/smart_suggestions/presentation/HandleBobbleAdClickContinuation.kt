/*
 * Opens a Bobble ad deeplink on click by running DeepLinkOpenCoroutine.
 */
package com.quadarix.smart_suggestions.presentation

import com.quadarix.bobblesdk.core.deeplink.DeeplinkInterface
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun handleBobbleAdClick(deeplink: DeeplinkInterface, view: QuickSearchView, url: String, packageName: String) {
    // NonCancellable lets the open finish even if the calling coroutine is cancelled meanwhile.
    withContext(NonCancellable) {
        DeepLinkOpenCoroutine(deeplink, view, url, packageName)()
    }
}
