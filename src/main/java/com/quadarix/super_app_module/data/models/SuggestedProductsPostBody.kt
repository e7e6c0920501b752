/*
 * Wraps a list of DetectedIntent values under the single JSON field "intents".
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestedProductsPostBody(
    val intents: List<DetectedIntent>,
)
