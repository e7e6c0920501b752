/*
 * Adds web search suggestions to a shared UniqueList: trending ones for an empty query when the
 * user is not typing, and query results while typing. Each fetch runs as an async job in the
 * source's scope and is stored in pendingRequests under its query text, so repeated calls for the
 * same text await one shared request. A request is dropped from the map only when it fails or is
 * cancelled, so a request that is still running after a timeout stays for later calls. Work runs
 * on Dispatchers.IO inside runCatching, so errors end the lookup without reaching the caller.
 */
package calsaren.sources

import com.quadarix.bobblesdk.core.api.BobbleResult
import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import com.quadarix.smart_suggestions.data.enums.WebSearchTypes
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import contacts.fetch.UniqueList
import contacts.fetch.RecentWebSearchCache
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import calsaren.models.SmartSuggestion
import app.ads.config.fetchWebSearch

class WebSearchSource(config: SuggestionSource.Config, scope: CoroutineScope, private val webSearchTimeOut: Long, private val webSearchCharacterLimit: Int) : SuggestionSource(config, scope) {
    // Requests already started, keyed by the searched text
    private val pendingRequests: MutableMap<String, Deferred<BobbleResult<WebSearchResult>>> = mutableMapOf()

    /**
     * Checks identity, so a newer request already stored under the same key is left in place.
     */
    private fun forgetRequest(key: String, deferred: Deferred<BobbleResult<WebSearchResult>>) {
        if (pendingRequests[key] === deferred) pendingRequests.remove(key)
    }

    private fun isUrl(url: String?): Boolean {
        val matcher: Matcher? = if (url != null) {
            Pattern.compile("^((https?|ftp|file)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(
                url
            )
        } else {
            null
        }
        if (matcher == null || !matcher.matches()) {
            return false
        }
        return true
    }

    override suspend fun loadTypingSuggestions(
        typingStateInfo: SuggestionSource.TypingStateInfo,
        webSearch: String,
        maxCount: Int,
        preProcessedList: UniqueList<SmartSuggestion>
    ) {
        getTypingStateData(
            maxCount, typingStateInfo, preProcessedList
        )
    }

    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: SuggestionSource.TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
    }


    override suspend fun getNonTypingStateData(
        count: Int, processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.IO) {
            runCatching {
                // A request from RecentWebSearchCache wins; otherwise the empty key shares one
                // trending fetch.
                val deferred = RecentWebSearchCache.cachedRequest()
                    ?: pendingRequests.getOrPut("") {
                        scope.async {
                            fetchWebSearch(config.packageName, "")
                        }
                    }
                // On timeout this yields null; the async job lives in the outer scope, so waiting
                // stops but the fetch keeps running and stays cached in the map.
                val result = withTimeoutOrNull(webSearchTimeOut) {
                    try {
                        deferred.await()
                    } catch (e: Exception) {
                        // Only a cancelled job is forgotten before rethrowing, so a fresh fetch
                        // starts next time.
                        if (deferred.isCancelled) forgetRequest("", deferred)
                        throw e
                    }
                }
                // A completed but failed result is removed, so the next call retries instead of
                // reusing the failure.
                if (result != null && !result.isSuccess) {
                    forgetRequest("", deferred)
                    result.onFailure { }
                }
                // With no result, the cached result is used; if there is none either, nothing is
                // added.
                val listValue: WebSearchResult = result?.getOrNull() ?: RecentWebSearchCache.cachedResult() ?: return@withContext
                var addedCount = 0
                listValue.getResponses().forEach { suggestion: WebSearchResult.Suggestion ->
                    val addedItem =
                        processedList.add(
                            WebSearchItem(
                                suggestion,
                                WebSearchTypes.TRENDING_WEB_SEARCH
                            )
                        )
                    // Only items the UniqueList accepts count, so with count 3 a duplicate is
                    // skipped and a fourth suggestion may still be added.
                    if (addedItem) {
                        addedCount++
                        if (addedCount >= count) return@withContext
                    }
                }
            }
        }
    }

    override suspend fun getTypingStateData(
        count: Int, typingStateInfo: SuggestionSource.TypingStateInfo, processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.IO) {
            runCatching {
                var addedCount = 0
                // Text longer than the limit, or text that looks like a URL, never starts a
                // request.
                if (typingStateInfo.inputText.length > webSearchCharacterLimit) return@withContext
                if (isUrl(typingStateInfo.inputText)) return@withContext
                // Keyed by the exact input text, so typing "ab" and then "abc" starts two separate
                // requests.
                val deferred = pendingRequests.getOrPut(typingStateInfo.inputText) {
                    scope.async {
                        fetchWebSearch(config.packageName, typingStateInfo.inputText)
                    }
                }
                try {
                    // On timeout, withTimeout throws into the catch below; items added before that
                    // stay in the list.
                    withTimeout(webSearchTimeOut) {
                        val result = deferred.await().also { result ->
                            if (result.isSuccess) {
                                (result.value as WebSearchResult).getResponses()
                                    .forEach { suggestion: WebSearchResult.Suggestion ->
                                        val addedItem = processedList.add(
                                            WebSearchItem(suggestion)
                                        )
                                        // Leaving early on reaching count skips the failure check,
                                        // which is harmless here because this branch only runs on
                                        // success.
                                        if (addedItem) {
                                            addedCount++
                                            if (addedCount >= count) return@withTimeout
                                        }
                                    }
                            }
                        }
                        // A failed result is forgotten so the same text can be fetched again
                        // later.
                        if (!result.isSuccess) {
                            forgetRequest(typingStateInfo.inputText, deferred)
                            result.onFailure { }
                        }
                    }
                } catch (e: Exception) {
                    // A timeout or a failed request only ends this lookup
                    if (deferred.isCancelled) forgetRequest(typingStateInfo.inputText, deferred)
                }
            }
        }
    }

    override suspend fun refresh() {
    }

    override fun isPrefetchable(): Boolean {
        return true
    }

    override suspend fun prefetch(): Int {
        return 0
    }
}
