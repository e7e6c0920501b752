/*
 * Shadow parameters mapped from JSON. x, y and radius default to null, while type and color are
 * nullable but have no default. generateCacheKey puts x, y, radius, color and then type into the
 * builder.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
public data class Shadow(
  public var x: Int? = null,
  public var y: Int? = null,
  public var radius: Int? = null,
  public var type: String?,
  public var color: String?
) : Cacheable {
  override fun generateCacheKey(source: CacheKeyBuilder) {
    source.run {
      putInt(x)
      putInt(y)
      putInt(radius)
      putString(color)
      putString(type)
    }
  }
}
