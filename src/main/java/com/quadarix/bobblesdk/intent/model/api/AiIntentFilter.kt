package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonClass

/** Model to hold AiIntentFilter */
@JsonClass(generateAdapter = true)
internal data class AiIntentFilter(
    val type: String,
    val category: String? = null,
    val subCategory: String? = null,
    val minConfidence: Float
)
