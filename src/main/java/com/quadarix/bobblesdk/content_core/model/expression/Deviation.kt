/*
 * Optional integer offset pair, one value for x and one for y.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Deviation(val x: Int?, val y: Int?)
