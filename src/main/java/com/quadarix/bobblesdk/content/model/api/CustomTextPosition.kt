/*
 * Mutable position, size and rotation for custom text, with angle defaulting to 0.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class CustomTextPosition(
    var x: Int,
    var y: Int,
    var width: Int,
    var height: Int,
    var angle: Int = 0
): Cacheable {
    /**
     * All five values, angle included, feed the key, read at the time of the call since the fields
     * are mutable.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putInt(x)
        source.putInt(y)
        source.putInt(width)
        source.putInt(height)
        source.putInt(angle)
    }
}
