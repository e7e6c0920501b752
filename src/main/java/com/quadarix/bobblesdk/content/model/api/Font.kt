/*
 * Holds font settings read from JSON that also take part in content caching.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class Font(
  var size: Int? = null,
  var color: String?,
  var url: String?
) : Cacheable {
  override fun generateCacheKey(source: CacheKeyBuilder) {
    // Size, color and url go into the key in this order.
    source.apply {
      putInt(size)
      putString(color)
      putString(url)
    }
  }
}
