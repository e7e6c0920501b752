/*
 * Describes one deviation set by its type, its data and an optional comment string.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Set(
    val _comment: String?,
    val deviationData: DeviationData?,
    val deviationType: String?
)
