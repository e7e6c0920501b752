/*
 * Holds a head's placement: x, y, height and an angle that defaults to 0. It has a copy
 * constructor, and its cache key uses only x, y and height, so angle never changes the key.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class CustomHeadPosition(var x: Int, var y: Int, var height: Int, var angle: Int = 0) :
    Cacheable {
    constructor(copy: CustomHeadPosition) : this(copy.x, copy.y, copy.height, copy.angle)
    override fun generateCacheKey(source: CacheKeyBuilder) {
        with(source) {
            putInt(x)
            putInt(y)
            putInt(height)
        }
    }


}
