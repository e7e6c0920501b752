/*
 * Holds two required string lists, impression and sharing, for TrackingURLsJsonAdapter.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingURLs(
    val impression: List<String>,
    val sharing: List<String>
)
