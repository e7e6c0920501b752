/*
 * Describes a detected intent with its category, keywords, brands and confidence, read and written
 * through IntentOutputJsonAdapter.
 */
package com.quadarix.bobblesdk.intent.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntentOutput(
    val id: Int,
    val name: String,
    val type: String? = null,
    val category: String? = null,
    val subCategory: String? = null,
    val keywords: List<String> = emptyList(),
    val brands: List<String> = emptyList(),
    val confidence: Float = 0f,
) {
    /**
     * Equality and hash use only id, so two outputs with the same id but different names or
     * confidence count as equal, for example in sets or as map keys.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is IntentOutput) other.id == this.id else false
    }

    override fun hashCode(): Int {
        return id
    }
}
