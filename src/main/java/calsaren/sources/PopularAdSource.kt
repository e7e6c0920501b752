/*
 * Serves ad suggestions from an in-memory ad list that init loads once and the other methods only
 * read. The typing methods match ad names against the user's input and append AdSuggestion items
 * to the caller's UniqueList, stopping once the requested count is reached. The non-typing method
 * picks ads at random. Calls made before init see an empty list and add nothing.
 */
package calsaren.sources

import ads.datastore.DummyAdsDataStore
import com.quadarix.smart_suggestions.data.ad_models.DummyAdData
import contacts.fetch.UniqueList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.items.AdSuggestion
import calsaren.models.SmartSuggestion
import java.util.Locale

class PopularAdSource(config: SuggestionSource.Config, scope: CoroutineScope) : SuggestionSource(config, scope) {
    private var ads: List<DummyAdData> = emptyList()
    override suspend fun init() {
        ads = DummyAdsDataStore.getComplexData().getOnce()?.dataList ?: emptyList()
    }

    override suspend fun loadTypingSuggestions(typingStateInfo: TypingStateInfo, webSearch: String, maxCount: Int, preProcessedList: UniqueList<SmartSuggestion>) {
        val firstWord = webSearch.extractFirstWord().singularize()
        var count = 0
        for (ad in ads) {
            // Ads without an English name are skipped here, while the other methods fall back to
            // English.
            val name = ad.name["en"] ?: continue
            if (matchesFirstWord(firstWord, name)) {
                // Only suggestions the list accepts count toward maxCount.
                if (preProcessedList.add(AdSuggestion(ad))) count += 1
                if (count >= maxCount) break
            }
        }
    }

    override suspend fun getTypingStateData(count: Int, typingStateInfo: TypingStateInfo, processedList: UniqueList<SmartSuggestion>) = withContext(Dispatchers.Default) {
        var added = 0
        // Longest words of the input are tried first
        val inputWords = typingStateInfo.inputText.lowercase(Locale.getDefault()).trim().split(" ").sortedByDescending(String::length)
        for (ad in ads) {
            for (input in inputWords) {
                // Uses the name in the configured language, falling back to English when it is
                // missing or empty. An ad with neither name becomes "", which equals an empty
                // input word such as one split from a double space.
                val name = (ad.name[config.languageCode] ?: "").ifEmpty { ad.name["en"] ?: "" }
                if (name.trim().equals(input.trim(), true)) {
                    if (processedList.add(AdSuggestion(ad))) {
                        added += 1
                        if (added >= count) return@withContext
                    }
                }
            }
        }
    }

    override suspend fun getNonTypingStateData(count: Int, processedList: UniqueList<SmartSuggestion>) {
        var added = 0
        // Makes at most 2 × count random draws, and rejected duplicates are not counted. For
        // example, with count 3 and a single ad, only one suggestion is added.
        repeat(2) { for (i in 0 until count) if (ads.isNotEmpty()) if (processedList.add(AdSuggestion(ads.random()))) if (++added >= count) return }
    }

    override suspend fun onTypingStateUpdate(count: Int, typingStateInfo: TypingStateInfo, processedList: UniqueList<SmartSuggestion>) = withContext(Dispatchers.Default) {
        for (ad in ads) {
            val name = (ad.name[config.languageCode] ?: "").ifEmpty { ad.name["en"] ?: "" }
            // Compares the whole input rather than single words, and adds at most one ad.
            if (name.trim().equals(typingStateInfo.inputText.trim(), true)) {
                if (processedList.add(AdSuggestion(ad))) break
            }
        }
    }

    /**
     * Does no loading and only reports the size of the already loaded list.
     */
    override suspend fun prefetch() = withContext(Dispatchers.IO) { ads.size }

    override fun isPrefetchable(): Boolean = true
}
