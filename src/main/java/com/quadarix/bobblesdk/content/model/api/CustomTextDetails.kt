/*
 * Holds optional placement, font, strokes, shadow and original size for custom text, each
 * defaulting to null, and feeds all of them into a cache key.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class CustomTextDetails(
    val position: CustomTextPosition? = null,
    val font: Font? = null,
    val stroke1: Stroke? = null,
    val stroke2: Stroke? = null,
    val stroke3: Stroke? = null,
    val shadow: Shadow? = null,
    val originalHeight: Int? = null,
    val originalWidth: Int? = null
): Cacheable {
    /**
     * Fields go to the builder in declaration order, nested Cacheable parts first and the two size
     * ints last; a field left out here would not affect the key.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putCacheable(position)
        source.putCacheable(font)
        source.putCacheable(stroke1)
        source.putCacheable(stroke2)
        source.putCacheable(stroke3)
        source.putCacheable(shadow)
        source.putInt(originalHeight)
        source.putInt(originalWidth)
    }
}
