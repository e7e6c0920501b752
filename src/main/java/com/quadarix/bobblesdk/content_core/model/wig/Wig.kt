/*
 * Models a wig record read from JSON by Moshi, with a cache key that depends only on its id.
 */
package com.quadarix.bobblesdk.content_core.model.wig

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class Wig(
    val gender: String?,
    val id: Int?,
    val info: List<WigInfo>?,
    val name: String?,
    val type: String?
): Cacheable {

    /**
     * A null id adds nothing, so every wig with a null id contributes the same key, as do wigs
     * that share an id.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        id?.let { source.putInt(it) }
    }
}
