package com.quadarix.bobblesdk.core.interfaces.ai_predictions

import java.util.Locale

/**
 * The constructor arguments are plain parameters, not properties, so a subclass must keep any it
 * needs; locale may be null.
 */
abstract class NativeDictionary(
    filename: String,
    offset: Long,
    length: Long,
    useFullEditDistance: Boolean,
    locale: Locale?,
    dictType: String
) {

    /**
     * Get total dictionary word count
     *
     * @property wordCount [Int] total dictionary word count.
     */
    abstract val wordCount: Int

    /**
     * Check whether provided string is word from dictionary
     *
     * @param word [String] word string to check
     * @return [Boolean] true if provided string is word from dictionary otherwise false
     */
    abstract fun isInDictionary(word: String): Boolean


    /**
     * Retrieve bigrams based on the input word.
     *
     * @param word The input word for which bigram predictions are to be retrieved.
     * @return An [List] of [String] where each string represents bigrams word.
     */
    abstract fun getBiGrams(word: String, isBeginningOfSentence: Boolean): List<String>

    /**
     * Closes the dictionary, releasing any resources associated with the dictionary.
     */
    abstract fun close()
}
