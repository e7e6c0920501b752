/*
 * Fetches campaign ads once per prefetch through the ads app interface and keeps them in miAds for
 * later requests. Non-typing requests hand out ads in fetched order, and typing updates filter
 * them by a case-insensitive title prefix. Both stop once count ads are accepted and swallow
 * exceptions.
 */
package calsaren.sources

import com.quadarix.smart_suggestions.DirectAdsSDK
import contacts.fetch.UniqueList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import ads.items.MiAdSuggestion
import calsaren.models.SmartSuggestion

internal class MiAdSource(config: SuggestionSource.Config, scope: CoroutineScope) : SuggestionSource(config, scope) {

    /**
     * A missing manager or a failed fetch empties this list rather than keeping the previous ads.
     */
    private var miAds: List<MiAdSuggestion> = emptyList()

    override fun clear() = Unit
    override suspend fun prefetch(): Int {
        try {
            // Without a fetch manager, the list is emptied and 0 prefetched ads are reported.
            val adFetchManager = DirectAdsSDK.adsAppInterface.getAdFetchManager() ?: return 0.also {
                miAds = emptyList()
            }
            // A null result or any Throwable from the fetch, a timeout too, leaves the list empty;
            // cancellation of this coroutine is passed on.
            miAds = adFetchManager.getCampaignAdsList(sourceType = config.placementType, packageName = config.packageName, timeoutInMillis = config.loaderTimeout)?.map { it } ?: emptyList()
        } catch (_: Throwable) { currentCoroutineContext().ensureActive(); miAds = emptyList() }
        // The number of ads now held, which is 0 after a failed fetch.
        return miAds.size
    }

    override suspend fun getNonTypingStateData(count: Int, processedList: UniqueList<SmartSuggestion>) {
        try {
            var added = 0
            // Ads are counted only when add accepts them. Count 2 with four new ads adds two; with
            // count 0, the first accepted ad is still added, because the check follows add.
            for (ad in miAds) { if (processedList.add(ad)) { added++; if (added >= count) return } }
        } catch (_: Exception) { }
    }

    override suspend fun getTypingStateData(count: Int, typingStateInfo: TypingStateInfo, processedList: UniqueList<SmartSuggestion>) = Unit

    override suspend fun onTypingStateUpdate(count: Int, typingStateInfo: TypingStateInfo, processedList: UniqueList<SmartSuggestion>) {
        try {
            var added = 0
            for (ad in miAds) {
                // A null title is treated as empty, so it matches only when inputText is empty.
                if ((ad.getAdsViewController().title ?: "").startsWith(typingStateInfo.inputText, ignoreCase = true)) {
                    if (processedList.add(ad)) { added++; if (added >= count) return }
                }
            }
        } catch (_: Exception) { }
    }
}
