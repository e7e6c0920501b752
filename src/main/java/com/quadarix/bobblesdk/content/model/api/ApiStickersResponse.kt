/*
 * Holds a batch of stickers with optional accessory, wig and expression lists. When not passed,
 * stickers defaults to an empty list and the other lists to null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig

@JsonClass(generateAdapter = true)
data class ApiStickersResponse(
    var stickers: List<ApiSticker> = emptyList(),
    var accessories: List<Accessory>? = null,
    var wigs: List<Wig>? = null,
    var expressions: List<Expression>? = null
)
