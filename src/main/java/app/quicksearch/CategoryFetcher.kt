/*
 * Scores product categories for the words at the end of typed text, using a category dictionary
 * through the keyboard's suggestion engine. getCategories builds trailing phrases of the input.
 * The last one or two phrases are typed into a WordComposer, and their suggestions are turned into
 * keywords. Each keyword, and each longer phrase taken whole, is then used as previous-word
 * context so the dictionary predicts categories. Scores are normalized to the range 1 to 2,
 * weighted by phrase position, and merged so that each category keeps its highest score.
 */
package app.quicksearch

import ads.mint.CategoryKey
import android.os.SystemClock
import com.android.inputmethod.indic.Dictionary
import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo
import com.android.inputmethod.indic.WordComposer
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.latin.PrevWordsInfo
import com.android.inputmethod.latin.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryFetcher {
    companion object

    /**
     * A zero-length code point array shared by every suggestion settings object, so that no new
     * array is made for each lookup.
     */
    private val emptyCodePoints = IntArray(0)


    /**
     * Builds the context with the newest word first and a beginning-of-sentence marker last, so
     * listOf(shoes) becomes [shoes, BEGINNING_OF_SENTENCE].
     */
    private fun toPrevWordsInfo(prev: List<String>): PrevWordsInfo {
        return PrevWordsInfo(
            Array(prev.size + 1) {
                if (it == prev.size) {
                    PrevWordsInfo.WordInfo.BEGINNING_OF_SENTENCE
                } else {
                    PrevWordsInfo.WordInfo(prev[prev.size - it - 1])
                }
            })
    }

    /**
     * Passes an empty composer, so nothing counts as being typed and only [word] as the previous
     * word drives the predictions.
     */
    private fun getSuggestionScores(word: String, dict: Dictionary): Map<String, Float> {
        return getSuggestions(
            dict,
            WordComposer(),
            toPrevWordsInfo(listOf(word))
        ).normalize()
    }

    private fun getSuggestions(
        dict: Dictionary,
        wordComposer: WordComposer,
        prevWordInfo: PrevWordsInfo
    ): List<SuggestedWordInfo> {
        val suggestionsSettings = SettingsValuesForSuggestion(
            true, false, emptyCodePoints
        )
        // Reads the proximity info of the keyboard the switcher currently holds. When the
        // dictionary returns null, the result is an empty list.
        return dict.getSuggestions(
            wordComposer,
            prevWordInfo,
            KeyboardSwitcher.getInstance().keyboard.proximityInfo,
            suggestionsSettings,
            0,
            floatArrayOf(-1f),
            -1
        ) ?: listOf()
    }

    /**
     * Maps each suggested word to its score scaled between the lowest (1) and the highest (2)
     * positive score; a word listed more than once keeps its lower score.
     */
    private fun List<SuggestedWordInfo>.normalize(): Map<String, Float> {

        // Only positive scores are used. When none are left, the result is empty and no range is
        // computed.
        val scored = filter { it.mScore > 0 }
        if (scored.isEmpty()) {
            return emptyMap()
        }
        val map = LinkedHashMap<String, Float>()
        val maxVal = scored.maxOf { it.mScore }
        val minVal = scored.minOf { it.mScore }

        scored.forEach {
            val newScore = computeNormalizedScore(
                minVal,
                maxVal,
                it.mScore
            )
            if (!map.containsKey(it.mWord) || !(map[it.mWord]!! < newScore)) {
                map[it.mWord] = newScore
            }
        }
        return map
    }

    private fun setComposingWordText(wordComposer: WordComposer, query: String) {
        val keyboardSwitcher = KeyboardSwitcher.getInstance()
        // The composer must be reset because getCategories reuses one composer for both typed
        // phrases, and the previous phrase must not remain in it.
        wordComposer.reset()
        val query2 = StringUtils.toCodePointArray(query)
        wordComposer.setComposingWord(query2, keyboardSwitcher.brireRa.getCoordinates(query2))
    }

    /**
     * Maps a score linearly from the range minScore to maxScore onto 1 to 2. For example, min 10,
     * max 30 and score 20 give 2 - 10/20 = 1.5. The max branch is checked first, so when every
     * score is equal each one gets 2 and the division is never reached.
     */
    private fun computeNormalizedScore(minScore: Int, maxScore: Int, score: Int): Float {
        return when (score) {
            maxScore -> 2.0f
            minScore -> 1.0f
            else -> {
                2f - (maxScore - score) * (1f) / (maxScore - minScore)
            }
        }
    }

    /**
     * Scores the categories of [categoryDict] for the trailing phrases of [inputText].
     * The last one or two phrases are first expanded through their own suggestions.
     */
    suspend fun getCategories(categoryDict: Dictionary, inputText: String): Map<CategoryKey, Float> =
        withContext(Dispatchers.Default) {
            // Keeps categories in the order they were first scored, each with the highest score
            // seen so far.
            val categoryScores = LinkedHashMap<CategoryKey, Float>()
            try {
                SystemClock.uptimeMillis()
                val words = inputText.split(" ")
                if (words.isEmpty()) {
                    return@withContext emptyMap()
                }
                // Last word, last two words, ... up to the whole input
                val phrases = ArrayList<String>()
                // For the input red running shoes, this gives the phrases shoes, running shoes and
                // red running shoes, in that order.
                for (count in 1..words.size) {
                    phrases.add(words.subList(words.size - count, words.size).joinToString(" "))
                }
                val wordComposer = WordComposer()
                // Only the last phrase and, where present, the last two-word phrase are typed into
                // the composer with an empty previous-word context.
                for (index in 0 until 2.coerceAtMost(words.size)) {
                    val phrase = phrases[index]
                    setComposingWordText(wordComposer, phrase)
                    val suggestions = getSuggestions(
                        categoryDict,
                        wordComposer,
                        PrevWordsInfo(PrevWordsInfo.WordInfo())
                    ).filter { it.mScore > 0 }
                    if (suggestions.isNotEmpty()) {
                        val maxScore = suggestions.maxOf { it.mScore }
                        val minScore = suggestions.minOf { it.mScore }
                        val keywords = suggestions.map {
                            it.mWord to computeNormalizedScore(minScore, maxScore, it.mScore)
                        }
                        for ((keyword, keywordScore) in keywords) {
                            // Each keyword is expanded into the categories the dictionary predicts
                            // after it.
                            for ((key, value) in getSuggestionScores(keyword, categoryDict)) {
                                val current = categoryScores[CategoryKey(key)]
                                // Results from the second phrase count double. For example, a
                                // category value of 1.5 under a keyword score of 2.0 from the
                                // two-word phrase gives 1.5 * 2.0 * 2 = 6.0.
                                val score = value * keywordScore * (index + 1)
                                // A lower new score never replaces a higher stored one, so each
                                // category ends with its maximum over all phrases and keywords.
                                if (current != null && current > score) {
                                    continue
                                }
                                categoryScores[CategoryKey(key)] = score
                            }
                        }
                    }
                }
                // Longer phrases skip the typing step and are used whole as the context. Each
                // score is multiplied by 2 and by index + 1, so the third phrase yields 6 to 12,
                // while the first yields 1 to 4.
                for (index in 2 until phrases.size) {
                    val phrase = phrases[index]
                    for ((key, value) in getSuggestionScores(phrase, categoryDict)) {
                        val current = categoryScores[CategoryKey(key)]
                        val score = value * 2 * (index + 1)
                        if (current != null && current > score) {
                            continue
                        }
                        categoryScores[CategoryKey(key)] = score
                    }
                }
            } catch (e: Exception) {
                // Whatever was scored before the failure is returned
            }
            categoryScores
        }

}
