/*
 * Two border styles, read from and written as the JSON strings "dashed" and "solid".
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BorderType {
    @Json(name = "dashed")
    DASHED,

    @Json(name = "solid")
    SOLID;
}
