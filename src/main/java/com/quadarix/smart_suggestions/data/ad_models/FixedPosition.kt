package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Configuration for fixed position based ads placement.
 * @param oneBasedPosition The position of ads in the ad row. position starting from 1.
 * @param providers The list of providers to be used for this position.
 * @param enableInTypingState Whether to enable the strategy in TypingState.
 * @param forceNoMatchInTypingState Whether to force no match in TypingState.
 */
@JsonClass(generateAdapter = true)
data class FixedPosition(
    @Json(name = "position") val oneBasedPosition: Int,
    val providers: List<String> = listOf(),
    val enableInTypingState: Boolean = false,
    val forceNoMatchInTypingState: Boolean = true
) {
    /**
     * Position starting from 0. useful for [java.util.List.add]
     */
    val zeroBasedPosition = oneBasedPosition - 1
}
