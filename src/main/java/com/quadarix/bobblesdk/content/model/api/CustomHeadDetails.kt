/*
 * Describes a custom head: original size, placement, mask colour maps, and expression, wig and
 * accessory ids. Moshi reads and writes it as JSON, and generateCacheKey feeds every field into a
 * CacheKeyBuilder.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content.moshi.LinkedHashMapAnnotation
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable

@JsonClass(generateAdapter = true)
data class CustomHeadDetails(
    var originalHeight: Int,
    var originalWidth: Int,
    val headType: Int? = null,
    val position: CustomHeadPosition,
    @LinkedHashMapAnnotation
    val maskImageReplacementColors: LinkedHashMap<String, String>? = null,
    @LinkedHashMapAnnotation
    var maskImageTemplateColors: LinkedHashMap<String, String>? = null,
    val expressionId: Int?,
    val wigId: Int?,
    val accessoryIds: List<Int>? = null
) : Cacheable {
    /**
     * The copy gets its own CustomHeadPosition. The two colour maps and the accessory list are the
     * same objects as in copy, so changing them shows in both.
     */
    constructor(copy: CustomHeadDetails) : this(
        copy.originalHeight,
        copy.originalWidth,
        copy.headType,
        CustomHeadPosition(copy.position),
        copy.maskImageReplacementColors,
        copy.maskImageTemplateColors,
        copy.expressionId,
        copy.wigId,
        copy.accessoryIds
    )

    /**
     * Fields go in a fixed order that differs from the constructor's. Reordering these calls
     * changes every key produced.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        with(source) {
            putInt(originalHeight)
            putInt(originalWidth)
            putInt(headType)
            putCacheable(position)
            putMap(maskImageReplacementColors)
            putMap(maskImageTemplateColors)
            putIntList(accessoryIds)
            putInt(wigId)
            putInt(expressionId)
        }

    }
}
