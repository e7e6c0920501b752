package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model to to hold intents
 */
@JsonClass(generateAdapter = true)
internal data class IntentApiResponse(
    @Json(name = "intents") val bobbleIntents: List<BobbleIntent>,
    val packageSets: Map<String, Set<String>>?
)
