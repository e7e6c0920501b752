/*
 * Holds the watermark's x, y and width as floats for Moshi. generateCacheKey writes them into the
 * key builder in that order: x, y, then width.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
public class WatermarkPosition(
  public val x: Float,
  public val y: Float,
  public val width: Float,
) : Cacheable {

  public override fun generateCacheKey(source: CacheKeyBuilder) {
    source.putFloat(x)
    source.putFloat(y)
    source.putFloat(width)
  }
}
