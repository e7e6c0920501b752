/*
 * Lets an object feed its own fields into a CacheGenerator.
 */
package com.quadarix.bobblesdk.core.cache

interface Cacheable {

    fun generateCacheKey(generator: CacheGenerator)

}
