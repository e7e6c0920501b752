/*
 * Moshi parses a fetch strategy type and cache duration, using defaults when fields are absent.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MintAdFetchStrategy(val type: String = "prefetchBackground", val cacheDuration: Long = 21600L){
	/**
	 * Multiplies cacheDuration by 1000, so the default 21600 becomes 21600000.
	 */
	val cacheDurationMillis = cacheDuration*1000
}
