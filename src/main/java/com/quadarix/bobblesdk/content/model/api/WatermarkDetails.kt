/*
 * Carries a watermark's url and position and feeds both into a cache key. The width, x and y
 * getters read through position and return 0f when it is null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

/**
 * JsonClass for a watermark: its image [url] and its [position].
 */
@JsonClass(generateAdapter = true)
public class WatermarkDetails(
  public val url: String? = null,
  public val position: WatermarkPosition? = null,
) : Cacheable {

  /**
   * The key is built from url first, then position; either may be null here.
   */
  public override fun generateCacheKey(source: CacheKeyBuilder) {
    source.putString(url)
    source.putCacheable(position)
  }

  public val width: Float
    get() = position?.width ?: 0f

  public val x: Float
    get() = position?.x ?: 0f

  public val y: Float
    get() = position?.y ?: 0f
}
