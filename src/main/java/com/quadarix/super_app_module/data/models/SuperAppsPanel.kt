/*
 * Maps the JSON keys "enable", "icon" and "text" onto differently named properties; missing keys
 * give enable true and null maps.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperAppsPanel(
    @Json(name = "enable") val enable : Boolean = true,
    @Json(name = "icon") val superAppPanelIcon : Map<String , String>? = null,
    @Json(name = "text") val superAppPanelTexts : Map<String, String>? = null
)
