package com.quadarix.bobblesdk.core.utils

import android.graphics.Paint
import java.text.BreakIterator

/**
 * Text measures that count what the user sees: an emoji made of several code points is one
 * character.
 */
object TextUtil {

    private fun graphemes(text: String?): List<String> {
        if (text.isNullOrEmpty()) return emptyList()
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(text)
        val list = mutableListOf<String>()
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            list.add(text.substring(start, end))
            start = end
            end = iterator.next()
        }
        return list
    }

    @JvmStatic
    fun getLengthWithUnicode(text: String?): Int = graphemes(text).size

    @JvmStatic
    fun getTextWidth(text: String, paint: Paint): Float = paint.measureText(text)

    @JvmStatic
    fun extractEmojisFromText(text: String?): List<String> = graphemes(text).filter { isEmoji(it.codePointAt(0)) }

    private fun isEmoji(codePoint: Int): Boolean =
        codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF || codePoint in 0x2300..0x23FF ||
            codePoint in 0x2B00..0x2BFF || codePoint == 0x00A9 || codePoint == 0x00AE || codePoint in 0x2190..0x21FF
}
