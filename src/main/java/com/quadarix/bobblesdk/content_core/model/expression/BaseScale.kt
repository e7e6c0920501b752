/*
 * Pair of optional integer scale values along x and y.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseScale(val x: Int?, val y: Int?)
