/*
 * Holds one wig entry's asset details as parsed from JSON.
 */
package com.quadarix.bobblesdk.content_core.model.wig

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.model.commondata.Accessories
import com.quadarix.bobblesdk.content_core.model.commondata.Anchors

/**
 * overrideAlpha and assetPath are var, so reassigning them after parsing also changes equals and
 * hashCode.
 */
@JsonClass(generateAdapter = true)
data class WigInfo(
    val accessories: Accessories?,
    val anchors: Anchors?,
    val filename: String?,
    val type: String?,
    val url: String?,
    var overrideAlpha: Boolean?,
    var assetPath: String?
)
