/*
 * Pairs an optional Deviation with feature points of any JSON shape.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviationData(val deviation: Deviation?, val featurePoints: Any?)
