/*
 * Category with an id and a name, read from JSON by Moshi and exposed as categoryId and
 * categoryName through BuggyCategoryModel.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemeChatCategory(
    val id: String,
    val name: String
) : BuggyCategoryModel() {
    override val categoryId: String
        get() = id
    override val categoryName: String
        get() = name
}
