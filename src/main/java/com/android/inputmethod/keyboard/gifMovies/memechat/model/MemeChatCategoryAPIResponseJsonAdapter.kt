/*
 * Converts MemeChatCategoryAPIResponse to and from JSON with Moshi's streaming reader and writer.
 * fromJson walks the object's keys and hands the "categories" value to a nested list adapter that
 * decodes each MemeChatCategory. It builds the response only after the object is closed. toJson
 * writes that same single key back.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MemeChatCategoryAPIResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MemeChatCategoryAPIResponse>() {
    /**
     * selectName returns index 0 for "categories", and the when branches in fromJson depend on
     * that position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    private val listOfMemeChatCategoryAdapter: JsonAdapter<List<MemeChatCategory>> =
        moshi.adapter<List<MemeChatCategory>>(Types.newParameterizedType(List::class.java, MemeChatCategory::class.java), emptySet(), "categoryList")

    override fun toString(): String =
        StringBuilder(49).append("GeneratedJsonAdapter(").append("MemeChatCategoryAPIResponse").append(')').toString()

    override fun fromJson(reader: JsonReader): MemeChatCategoryAPIResponse {
        var categoryList: List<MemeChatCategory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A literal null for categories fails here instead of leaving the field unset, and
                // a repeated key overwrites the earlier list.
                0 -> categoryList = this.listOfMemeChatCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categoryList", "categories", reader)
                -1 -> {                       // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemeChatCategoryAPIResponse(
            categoryList = categoryList ?: throw Util.missingProperty("categoryList", "categories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, memeChatCategoryAPIResponse: MemeChatCategoryAPIResponse?) {
        if (memeChatCategoryAPIResponse == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        this.listOfMemeChatCategoryAdapter.toJson(writer, memeChatCategoryAPIResponse.categoryList)
        writer.endObject()
    }
}
