/*
 * Holds the options used to create a sticker and writes them into a cache key, so each combination
 * of head, shadow, outline, mirror and tag maps to its own key.
 */
package com.quadarix.bobblesdk.content.stickerCreator

import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable
import com.quadarix.bobblesdk.core.model.BobbleHead

class ContentCreationMetaData : Cacheable {

    var mirrored: Boolean = false
    var bobbleHead: BobbleHead?=null
    var tag: String? = null
    var shadowed = false
    var outlined = false
    override fun generateCacheKey(source: CacheKeyBuilder) {
        // A missing head is written as "no-head" so head-less stickers still get a stable key.
        val headId = bobbleHead?.headId ?: "no-head"
        source.putString(headId)
        source.putBoolean(shadowed)
        source.putBoolean(outlined)
        source.putBoolean(mirrored)
        source.putString(tag)
    }

    companion object
}
