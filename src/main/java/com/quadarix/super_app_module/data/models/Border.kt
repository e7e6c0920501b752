/*
 * Describes a border's type, colour map, dash interval, width and radius; every field is nullable
 * and mutable.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.moshi.HexColorMap

@JsonClass(generateAdapter = true)
data class Border(
    var type: BorderType?,
    @HexColorMap var color: Map<String, Int>?,
    var dashInterval: Float?,
    var width: Float?,
    var radius: Float?
)
