/*
 * Pairs an optional location search with optional search filters, each defaulting to null.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Details(
    val locationSearch: LocationSearch? = null,
    val searchFilters: DetectedIntent? = null
)
