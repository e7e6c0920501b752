/*
 * Merges suggestions from two ordered lists of source entries: one used when the user is not
 * typing, one used while typing. Each request walks its list in order, gives each source a budget,
 * and subtracts what the shared processedList actually grew by. The lists are set from outside
 * through the assign functions; until then both request paths add nothing. The source's own typing
 * fetch, refresh and prefetch do nothing. While typing, the first web search source's top result
 * is fetched first and handed to the typing sources.
 */
package calsaren.sources

import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import com.quadarix.smart_suggestions.presentation.QuickSearchView
import contacts.fetch.UniqueList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calsaren.models.SmartSuggestion
import kotlin.math.min

class PreferredSuggestionsSource(
    sourceConfig: SuggestionSource.Config,
    scope: CoroutineScope
) : SuggestionSource(sourceConfig, scope) {

    var typingSources: List<QuickSearchView.SourceEntry>? = null
    var nonTypingSources: List<QuickSearchView.SourceEntry>? = null

    /**
     * Queries only the first WebSearchSource entry for a single result in a scratch list, so
     * nothing is added to the caller's list; returns null if there are no typing sources, no such
     * entry, or the first item is not a WebSearchItem.
     */
    private suspend fun getWebSearchSuggestion(typingStateInfo: TypingStateInfo): String? {
        val suggestionSourceList = typingSources ?: return null
        val webSearchSource =
            suggestionSourceList.firstOrNull { it.source is WebSearchSource } ?: return null
        val uniqueList = UniqueList<SmartSuggestion>()
        webSearchSource.source.getTypingStateData(1, typingStateInfo, uniqueList)
        val webSearchItem: WebSearchResult.Suggestion =
            (uniqueList.getOrNull(0) as? WebSearchItem)?.suggestion ?: return null
        return webSearchItem.searchString
    }

    override suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.Default) {
            // Any exception from a source ends the remaining work, but whatever was already added
            // stays in processedList.
            runCatching {
                val suggestionSourceList = nonTypingSources ?: return@runCatching
                var pendingSuggestionCount = count
                suggestionSourceList.forEach { sourceEntry ->
                    val limit = min(pendingSuggestionCount, sourceEntry.maxCount)
                    if (limit > 0) {
                        val initialSize = processedList.size
                        sourceEntry.source.getNonTypingStateData(limit, processedList)
                        // Growth of the list, not the limit, is subtracted, so items the list did
                        // not keep still leave slots open.
                        pendingSuggestionCount -= processedList.size - initialSize
                        // This only skips to the next entry. Later entries then get a limit of
                        // zero or less and are passed over by the limit check.
                        if (pendingSuggestionCount <= 0) return@forEach
                    }
                }
                if (pendingSuggestionCount <= 0) return@runCatching
                // Second pass: remaining slots are offered to each source without its own cap
                suggestionSourceList.forEach { sourceEntry ->
                    val initialSize = processedList.size
                    sourceEntry.source.getNonTypingStateData(pendingSuggestionCount, processedList)
                    pendingSuggestionCount -= processedList.size - initialSize
                    // Leaves the whole block, not just this loop.
                    if (pendingSuggestionCount <= 0) return@withContext
                }
            }
        }
    }

    override suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) = Unit

    override suspend fun refresh() = Unit

    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.Default) {
            runCatching {
                val suggestionSourceList = typingSources ?: return@runCatching
                val webSearchSuggestion = getWebSearchSuggestion(typingStateInfo)
                var pendingSuggestionCount = count

                // Results matching the web search suggestion are filled in first
                if (webSearchSuggestion != null) {
                    suggestionSourceList.forEach { sourceEntry ->
                        val sourceEntryValue = sourceEntry.source
                        val initialSize = processedList.size
                        // Non-prefetchable sources receive nothing here. Their size difference is
                        // zero, so the budget is unchanged.
                        if (sourceEntryValue.isPrefetchable()) {
                            val limit = min(pendingSuggestionCount, sourceEntry.maxCount)
                            sourceEntryValue.loadTypingSuggestions(
                                typingStateInfo,
                                webSearchSuggestion,
                                limit,
                                processedList
                            )
                        }
                        pendingSuggestionCount -= processedList.size - initialSize
                        if (pendingSuggestionCount <= 0) return@withContext
                    }
                }
                suggestionSourceList.forEach { sourceEntry ->
                    val initialSize = processedList.size
                    // The cap is maxCount again, not reduced by what this source added in the web
                    // search pass.
                    val limit = min(pendingSuggestionCount, sourceEntry.maxCount)
                    sourceEntry.source.onTypingStateUpdate(limit, typingStateInfo, processedList)
                    pendingSuggestionCount -= processedList.size - initialSize
                    if (pendingSuggestionCount <= 0) return@withContext
                }
            }
        }
    }

    override suspend fun prefetch(): Int = 0

    /**
     * A Kotlin var already produces a JVM setter with this name, so the function needs a different
     * JVM name to avoid a signature clash.
     */
    @JvmName("assignNonTypingSources")
    fun setNonTypingSources(suggestionSourceList: List<QuickSearchView.SourceEntry>) {
        nonTypingSources = suggestionSourceList
    }

    @JvmName("assignTypingSources")
    fun setTypingSources(suggestionSourceList: List<QuickSearchView.SourceEntry>) {
        typingSources = suggestionSourceList
    }
}
