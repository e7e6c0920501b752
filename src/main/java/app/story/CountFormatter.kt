/*
 * Formats large counts as a short number with a metric suffix letter.
 */
package app.story

import java.text.DecimalFormat
import kotlin.math.ln
import kotlin.math.pow

object CountFormatter {

    // Shortens a count with a metric suffix, e.g. 1500 -> "1.5k".
    fun formatCount(count: Long): String {
        if (count < 1000) return "" + count
        // This counts groups of a thousand: 2,500,000 gives about 2.13, truncated to 2, so the
        // text is 2.5 plus 'M'.
        val exp = (ln(count.toDouble()) / ln(1000.0)).toInt()
        val formatCount = DecimalFormat("0.#").format(count / 1000.0.pow(exp.toDouble()))
        return String.format("%s%c", formatCount, "kMBTPE"[exp - 1])
    }
}
