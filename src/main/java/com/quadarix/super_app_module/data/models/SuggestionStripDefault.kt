/*
 * Wraps one optional VisualSettings value, read from the "visualSettings" key.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionStripDefault(
    val visualSettings : VisualSettings?
)
