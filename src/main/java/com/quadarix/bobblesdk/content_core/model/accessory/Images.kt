/*
 * Holds an accessory's front image value and its source, with the source read from the JSON key
 * front_source.
 */
package com.quadarix.bobblesdk.content_core.model.accessory

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
class Images(
    val front: String?,
    @Json(name = "front_source") val frontSource: String?,
) : Cacheable {


    /**
     * Both strings feed the cache key, front first and then frontSource.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putString(front)
        source.putString(frontSource)
    }
}
