/*
 * Holds how ads are fetched; cacheDuration is in seconds, so the default 900 gives 900000 millis.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdFetchStrategy(
    val type: String = "realtime",
    val cacheDuration: Long = 900,
) {
    val cacheDurationMillis: Long = cacheDuration * 1000
}
