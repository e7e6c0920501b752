/*
 * Couples a variant's type string with its optional Info, as an element of
 * Expression.variantsInfo.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VariantsInfo(
    val info: Info?,
    val type: String?
)
