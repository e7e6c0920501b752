/*
 * Parses HTML across old and new platform versions and does case-insensitive whole-word matching.
 */
package app.util

import android.os.Build
import android.text.Html
import android.text.Spanned

object TextHelper {

    /**
     * Splits on single spaces only. Tabs stay inside words and punctuation stays attached, so
     * "hi," does not match "hi".
     */
    private fun splitWords(s: String) = s.trim().splitToSequence(' ').filter { it.isNotEmpty() }.toList()

    @Suppress("DEPRECATION")
    fun fromHtmlCompat(text: String?): Spanned {
        // API 24 and later use compact mode; earlier versions call the deprecated one-argument
        // form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(text)
        }
    }

    fun containsAnyWord(inputText: String?, items: List<String>): kotlin.Boolean {
        if (inputText.isNullOrBlank()) return false

        val words = splitWords(inputText)

        for (word in words) {
            for (item in items) {
                if (word.equals(item, ignoreCase = true)) {
                    return true
                }
            }
        }

        return false
    }

}
