/*
 * Opens a deep link through the given DeeplinkInterface with the view's context, a fixed
 * "smart_suggestions" label and the caller's extra string.
 */
package com.quadarix.smart_suggestions.presentation

import com.quadarix.bobblesdk.core.deeplink.DeeplinkInterface

internal class DeepLinkOpenCoroutine(
    private val deeplinkInterface: DeeplinkInterface,
    private val quickSearchView: QuickSearchView,
    private val link: String,
    private val extra: String,
) {
    suspend operator fun invoke() {
        deeplinkInterface.openDeepLink(
            quickSearchView.context,
            link,
            "smart_suggestions",
            extra
        )
    }
}
