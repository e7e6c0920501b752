/*
 * Holds an optional vendor id, read from and written to the JSON key "id".
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vendor(
    @Json(name = "id")
    val vendorId: Int?
)
