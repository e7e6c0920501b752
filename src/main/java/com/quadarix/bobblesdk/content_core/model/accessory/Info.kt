/*
 * Carries an accessory's nested accessories, anchors and an optional overrideAlpha flag, all
 * nullable and parsed by Moshi.
 */
package com.quadarix.bobblesdk.content_core.model.accessory

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.model.commondata.Accessories
import com.quadarix.bobblesdk.content_core.model.commondata.Anchors

@JsonClass(generateAdapter = true)
data class Info(
    val accessories: Accessories?,
    val anchors: Anchors?,
    val overrideAlpha: Boolean?,
)
