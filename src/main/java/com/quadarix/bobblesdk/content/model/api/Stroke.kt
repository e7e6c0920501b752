/*
 * Stroke color and optional width mapped from JSON. color has no default and width defaults to
 * null. generateCacheKey puts color, then width, into the builder.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
public data class Stroke(
  public var color: String?,
  public var width: Int? = null
) : Cacheable {
  override fun generateCacheKey(source: CacheKeyBuilder) {
    source.run {
      putString(color)
      putInt(width)
    }
  }
}
