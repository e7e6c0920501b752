/*
 * Holds the sizes and per-format image URLs for one rendition.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixedWidth(
  val height: Int?,
  val width: Int?,
  val png: FixedWidthUrl?,
  val jpg: FixedWidthUrl?,
  val webp: FixedWidthUrl?
) {
  /**
   * Each getter prefers webp, then png, then jpg, falling through when a format or its field is
   * null.
   */
  fun getUrl(): String? {
    return webp?.url ?: png?.url ?: jpg?.url
  }

  fun getWithoutTextUrl(): String? {
    return webp?.withoutTextUrl ?: png?.withoutTextUrl ?: jpg?.withoutTextUrl
  }

  @JsonClass(generateAdapter = true)
  data class FixedWidthUrl(val url: String?, val withoutTextUrl: String?)
}
