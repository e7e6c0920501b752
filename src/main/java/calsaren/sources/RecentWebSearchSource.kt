/*
 * Supplies recent web searches as suggestions from a list that prefetch loads once and keeps in
 * items. Both query methods give each stored item the recent-web-search type and append it to the
 * shared processedList, counting only the items that list accepts. The typing path also keeps only
 * items whose search string starts with the current input. Until prefetch has stored a list, both
 * query methods add nothing.
 */
package calsaren.sources

import com.quadarix.smart_suggestions.data.enums.WebSearchTypes
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItemList
import contacts.fetch.UniqueList
import ads.datastore.RecentWebSearchDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calsaren.models.SmartSuggestion

internal class RecentWebSearchSource(
    sourceConfig: Config,
    scope: CoroutineScope,
) : SuggestionSource(sourceConfig, scope) {
    /**
     * Stays null until prefetch succeeds; a failed load leaves the previous value in place.
     */
    private var items: WebSearchItemList? = null

    /**
     * Always returns 0, and load errors are printed rather than rethrown, so the return value is
     * the same whether the load worked or failed.
     */
    override suspend fun prefetch(): Int {
        try {
            items = RecentWebSearchDataStore.complexData.getOnce()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return 0
    }

    override suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>,
    ) {
        withContext(Dispatchers.Default) {
            var number = 0
            items?.webSearchItemList?.forEach { item ->
                val recentWebSearchItem =
                    if (item.webSearchType == WebSearchTypes.RECENT_WEB_SEARCH) {
                        item
                    } else {
                        // Items of any other type are rebuilt with the same suggestion, so every
                        // item this source adds carries the recent-web-search type.
                        WebSearchItem(
                            suggestion = item.suggestion,
                            webSearchType = WebSearchTypes.RECENT_WEB_SEARCH,
                        )
                    }

                // number only rises when add returns true, so items that processedList rejects do
                // not use up count. For example, with count 3 and items A, B, C, D where B is
                // rejected, A, C and D are added and all four are scanned.
                if (processedList.add(recentWebSearchItem) && ++number >= count) {
                    return@withContext
                }
            }
        }
    }

    override suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>,
    ) {
        withContext(Dispatchers.Default) {
            var number = 0
            items?.webSearchItemList?.forEach { item ->
                val recentWebSearchItem =
                    if (item.webSearchType == WebSearchTypes.RECENT_WEB_SEARCH) {
                        item
                    } else {
                        WebSearchItem(
                            suggestion = item.suggestion,
                            webSearchType = WebSearchTypes.RECENT_WEB_SEARCH,
                        )
                    }

                // This is a case-sensitive prefix test on the stored search string, so an empty
                // inputText matches every item.
                if (item.suggestion.searchString.startsWith(typingStateInfo.inputText)) {
                    if (processedList.add(recentWebSearchItem) && ++number >= count) {
                        return@withContext
                    }
                }
            }
        }
    }

    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>,
    ) {
    }

    override suspend fun refresh() {
    }
}
