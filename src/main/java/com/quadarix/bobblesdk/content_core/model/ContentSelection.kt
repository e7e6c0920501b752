/*
 * Groups optional accessories, a wig and an expression, and writes them into a CacheKeyBuilder so
 * a selection contributes to a cache key.
 */
package com.quadarix.bobblesdk.content_core.model

import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig

class ContentSelection(val accessories: List<Accessory>? = null, val wig: Wig? = null, val expression: Expression? = null) :
    Cacheable {

    /**
     * Parts are written as accessories, expression, then wig, which differs from the constructor
     * order.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putCacheables(accessories)
        source.putCacheable(expression)
        source.putCacheable(wig)
    }

    companion object {
        private val EMPTY = ContentSelection()
    }
}
