package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.moshi.KotlinRegex

/** Model for returning intent */
@JsonClass(generateAdapter = true)
internal data class BobbleIntent(
    val id: Int,
    val name: String,
    val packages: List<PackageFilter>? = null,
    @KotlinRegex val filters: List<Regex>? = null,
    val aiFilters: List<AiIntentFilter>? = null
)
