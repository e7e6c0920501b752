/*
 * Wrapper for the category list reply, where the JSON key "categories" maps to categoryList.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemeChatCategoryAPIResponse(
    @Json(name = "categories")
    val categoryList: List<MemeChatCategory>
)
