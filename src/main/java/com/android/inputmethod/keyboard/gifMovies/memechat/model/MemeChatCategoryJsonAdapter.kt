/*
 * Reads and writes MemeChatCategory JSON with Moshi's streaming API, sharing one String adapter
 * for both fields. fromJson collects id and name as the keys arrive in any order and skips unknown
 * keys. It constructs the category after endObject. toJson writes id and then name.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemeChatCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<MemeChatCategory>() {
    /**
     * selectName returns 0 for "id" and 1 for "name", which matches the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String =
        StringBuilder(38).append("GeneratedJsonAdapter(").append("MemeChatCategory").append(')').toString()

    override fun fromJson(reader: JsonReader): MemeChatCategory {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for either field throws at once, and if a key repeats the
                // last value wins.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {                     // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemeChatCategory(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, memeChatCategory: MemeChatCategory?) {
        if (memeChatCategory == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, memeChatCategory.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, memeChatCategory.name)
        writer.endObject()
    }
}
