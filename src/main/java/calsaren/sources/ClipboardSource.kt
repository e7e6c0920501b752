/*
 * Offers the current clipboard text as a single suggestion when no typing is under way. It keeps
 * no state of its own and prefetches nothing.
 */
package calsaren.sources

import clipboard.ClipboardData
import contacts.fetch.UniqueList
import kotlinx.coroutines.CoroutineScope
import ads.items.ClipboardItem
import calsaren.models.SmartSuggestion

/**
 * Source for clipboard suggestions
 */
class ClipboardSource(
    sourceConfig: SuggestionSource.Config,
    scope: CoroutineScope,
    private val cbData: ClipboardData?
) : SuggestionSource(sourceConfig, scope) {
    
    override fun clear() = Unit
    
    /**
     * Reports zero prefetched items, since the clipboard text is read from cbData only when a
     * request arrives.
     */
    override suspend fun prefetch(): Int = 0
    
    override suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>
    ) {
        // Null data, empty text or a false shouldShow adds nothing. Since there is only one text,
        // at most one ClipboardItem is added whatever count is.
        cbData?.let { clipboardData ->
            if (clipboardData.text.isNotEmpty() && clipboardData.shouldShow && 
                processedList.add(ClipboardItem(clipboardData.text))) {
                if (1 >= count) return
            }
        }
    }
    
    /**
     * Typing states get no clipboard suggestion.
     */
    override suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) = Unit
    
    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
    }
}
