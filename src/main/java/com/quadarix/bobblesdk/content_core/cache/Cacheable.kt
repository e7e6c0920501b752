package com.quadarix.bobblesdk.content_core.cache

/**
 * An object that can contribute its own fields to a cache key.
 *
 * Use [CacheKeyBuilder.putCacheable] to add such an object to a key.
 */
interface Cacheable {
    /**
     * Adds all fields considered part of the signature for this data to the given key builder.
     *
     * @param key The cache key builder to add the fields to.
     */
    fun generateCacheKey(key: CacheKeyBuilder)
}
