/*
 * Describes one accessory parsed from JSON with Moshi; every field is nullable.
 */
package com.quadarix.bobblesdk.content_core.model.accessory

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class Accessory(
    val disableFaceComponents: Any?,
    val gender: String?,
    val id: Int?,
    val images: Images?,
    val info: Info?,
    val name: String?,
    val previewImageURL: String?,
    val type: String?,
) : Cacheable {

    /**
     * Only id feeds the cache key, so accessories sharing an id contribute the same key even if
     * their images or name differ.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putInt(this.id)
    }
}
