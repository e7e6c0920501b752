/*
 * Watermark size, placement and image url; valid() needs width, x, y above zero plus a non-empty
 * url.
 */
package com.quadarix.bobblesdk.content.model.api

public data class Watermark(
  val width: Float,
  val x: Float,
  val y: Float,
  val url: String?,
  val fallbackResource: Int?,
) {

  public fun valid(): Boolean = width > 0 && x > 0 && y > 0 && !url.isNullOrEmpty()
}
