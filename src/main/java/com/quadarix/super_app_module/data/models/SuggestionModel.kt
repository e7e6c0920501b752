/*
 * Pairs a required Action with a required url string.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionModel(
    val action: Action,
    val url: String
)
