/*
 * Holds an optional suggestion-strip default, with its Moshi adapter generated.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DefaultSettings(
    val suggestionStrip: SuggestionStripDefault?
)
