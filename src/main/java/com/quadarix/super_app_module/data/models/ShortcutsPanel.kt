/*
 * Pairs a string-to-string keyword map with an enable flag that defaults to true.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortcutsPanel(
    val keywords: Map<String, String>,
    val enable: Boolean = true
)
