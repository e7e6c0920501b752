/*
 * Defines the contract that suggestion sources implement. Query methods receive a count and a
 * shared UniqueList to append to, with separate entry points for the typing and non-typing states.
 * Settings travel in Config. Optional lifecycle hooks do nothing by default. Protected helpers
 * normalise the first word of a text so that subclasses can compare it with an already
 * singularised keyword.
 */
package calsaren.sources

import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import ads.mint.CategoryKey
import contacts.fetch.UniqueList
import kotlinx.coroutines.CoroutineScope
import calsaren.enums.AdVariant
import calsaren.enums.SourceType
import calsaren.models.SmartSuggestion

abstract class SuggestionSource(
    val config: Config,
    val scope: CoroutineScope,
) {
    /**
     * This is the per-keystroke context passed to the typing-state methods; for example,
     * RecentWebSearchSource filters by prefix of inputText.
     */
    data class TypingStateInfo(
        val inputText: String,
        val categories: Map<CategoryKey, Float>,
        val dictName: String?,
        val searchVariant: AdVariant,
        val intentOutputs: List<IntentOutput>,
    )

    data class Config(
        val packageName: String?,
        val placementType: SourceType,
        val languageCode: String,
        val loaderTimeout: Long,
    )

    abstract suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>,
    )

    abstract suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>,
    )

    abstract suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>,
    )

    open suspend fun refresh() {}

    /**
     * The meaning of the returned number is left to each subclass; RecentWebSearchSource always
     * returns 0.
     */
    abstract suspend fun prefetch(): Int

    open suspend fun init() {}

    open suspend fun loadTypingSuggestions(
        typingStateInfo: TypingStateInfo,
        webSearch: String,
        maxCount: Int,
        preProcessedList: UniqueList<SmartSuggestion>,
    ) {}

    open fun isPrefetchable(): Boolean = false

    open fun clear() {}

    // Collects characters up to the first separator, skipping hyphens.
    protected fun String.extractFirstWord(): String =
        buildString {
            for (index in 0 until this@extractFirstWord.length) {
                val char = this@extractFirstWord[index]
                // Any of these four characters ends the word, so "size: XL" gives "size" and
                // "(new)" gives an empty string.
                if (char == ' ' || char == ':' || char == ';' || char == '(') {
                    break
                }
                // Hyphens are dropped rather than treated as separators, so "e-book" becomes
                // "ebook".
                if (char != '-') {
                    append(char)
                }
            }
        }

    // Strips a trailing "es" and then a trailing "s".
    protected fun String.singularize(): String = this.removeSuffix("es").removeSuffix("s")

    /**
     * Only text is normalised here, so the first argument must already be extracted and
     * singularised. Example: "T-shirts (pack)" becomes "Tshirts", then "Tshirt", matching "tshirt"
     * regardless of case.
     */
    protected fun matchesFirstWord(
        firstWordNormalised: String,
        text: String,
    ): Boolean = firstWordNormalised.equals(text.extractFirstWord().singularize(), ignoreCase = true)
}
