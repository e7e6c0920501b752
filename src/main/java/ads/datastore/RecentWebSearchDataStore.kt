/*
 * Keeps a saved, most-recent-first list of clicked web search suggestions as Moshi JSON in a data
 * store. addToRecent reads the saved list once, puts the new suggestion at the front tagged as a
 * recent search, trims the list when it is long and writes it back.
 */
package ads.datastore

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.prefs.BobbleDataStore
import com.quadarix.smart_suggestions.data.enums.WebSearchTypes
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItemList

object RecentWebSearchDataStore : BobbleDataStore("last_clicked_web_search_suggestion_module") {

    /**
     * Moshi and the default list are captured when the object initialises; the store-backed
     * ComplexData is created lazily on first use.
     */
    private val complexDataLazy: Lazy<ComplexData<WebSearchItemList>> = run {
        val defaultValue = WebSearchItemList()
        val moshi = BobbleCoreSDK.moshi
        lazy {
            ComplexData(
                BobbleCoreSDK.applicationContext.dataStore,
                "last_clicked_web_search_item",
                { defaultValue },
                WebSearchItemList::class.java,
                moshi
            )
        }
    }

    val complexData: ComplexData<WebSearchItemList>
        get() = complexDataLazy.value

    // Keeps the first entries (in insertion order) until more than 10 have been collected
    private fun trimWebSearchItems(updatedList: Set<WebSearchItem>): Set<WebSearchItem> {
        val trimmed = LinkedHashSet<WebSearchItem>()
        for (item in updatedList) {
            if (trimmed.size > 10) {
                return trimmed
            }
            trimmed.add(item)
        }
        return trimmed
    }

    suspend fun addToRecent(webSearchItem: WebSearchItem) {
        try {
            val savedList = complexData.getOnce()
            val newList = mutableSetOf<WebSearchItem>()
            // The suggestion is wrapped again with the RECENT_WEB_SEARCH type, so a saved entry
            // equal to it merges into this front entry instead of appearing twice.
            newList.add(WebSearchItem(webSearchItem.suggestion, WebSearchTypes.RECENT_WEB_SEARCH))
            savedList?.webSearchItemList?.let { list -> newList.addAll(list) }
            val updatedList = if (newList.size > 5) {
                trimWebSearchItems(newList)
            } else {
                newList
            }
            val json = BobbleCoreSDK.moshi.adapter(WebSearchItemList::class.java)
                .toJson(WebSearchItemList(updatedList.toList()))
            complexData.put(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
