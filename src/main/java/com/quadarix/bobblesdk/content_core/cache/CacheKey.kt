package com.quadarix.bobblesdk.content_core.cache

/**
 * Builds a SHA-1 hex cache key from the values added in [block].
 */
fun buildCacheKey(block: CacheKeyBuilder.() -> Unit): String {
    // Each call uses a fresh builder, so keys never share digest state.
    return CacheKeyBuilder().apply(block).toHexDigest()
}
