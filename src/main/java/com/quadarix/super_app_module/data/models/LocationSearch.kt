/*
 * JSON model with two optional string maps, icon and text, both null by default.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationSearch(
    val icon: Map<String, String>? = null,
    val text: Map<String, String>? = null
)
