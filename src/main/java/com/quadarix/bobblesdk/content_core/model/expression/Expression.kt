/*
 * Holds one expression entry, with every field nullable except the integer id, and lets the entry
 * feed a cache key.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
class Expression(
    val category: String?,
    val id: Int,
    val info: Info?,
    val name: String?,
    val variantsInfo: List<VariantsInfo?>?
):Cacheable{
    /**
     * Only id goes into the key, so entries with equal ids give equal keys even if their other
     * fields differ.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putInt(id)
    }

}
