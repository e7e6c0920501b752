/*
 * Pairs a required apps list with optional defaultSettings, which is null when absent.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllAppsResponse(
    @Json(name = "apps") val apps: List<@JvmSuppressWildcards App>,
    val defaultSettings: DefaultSettings? = null
)
