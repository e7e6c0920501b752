/*
 * Holds mutable, nullable styling: two string-keyed Int color maps annotated HexColorMap, a font
 * name and a Border.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.moshi.HexColorMap

@JsonClass(generateAdapter = true)
data class VisualSettings(
    @param:HexColorMap var backgroundColor: Map<String, Int>?,
    @param:HexColorMap var textColor: Map<String, Int>?,
    var textFont: String?,
    var border: Border?
)
