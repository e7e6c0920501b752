/*
 * Wraps a category string so that equality, hashing and printing all use one normalized form,
 * letting a key match another key or a plain String whose normalized text is the same.
 */
package ads.mint

import java.util.Locale

class CategoryKey(private val category: String) {
    // normalize both sides the same way
    private fun normalize(s: String): String {
        // Example: " Food_And-Drink " becomes "food_and-drink", then "food and drink", then "food
        // & drink"; "food%20%26%20drink" reaches the same form.
        return s.trim()
            .lowercase(Locale.ROOT)
            .replace("_", " ")
            .replace("-", " ")
            .replace("%20", " ")
            .replace("and", "&")
            .replace("%26", "&")
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CategoryKey -> normalize(other.category) == normalize(category)
            is String      -> normalize(other) == normalize(category)
            else           -> false
        }
    }

    override fun hashCode(): Int {
        // must be consistent with equals
        return normalize(category).hashCode()
    }

    override fun toString(): String = normalize(category)
}
