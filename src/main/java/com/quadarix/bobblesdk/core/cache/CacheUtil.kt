/*
 * Runs the block on a fresh CacheGenerator and returns its key.
 */
package com.quadarix.bobblesdk.core.cache

fun cache(block: CacheGenerator.() -> Unit) : String {
    val cacheGenerator = CacheGenerator()
    block(cacheGenerator)
    return cacheGenerator.cacheKey
}
