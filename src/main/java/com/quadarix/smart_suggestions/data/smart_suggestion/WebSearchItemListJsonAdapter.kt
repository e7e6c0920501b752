/*
 * Converts WebSearchItemList to and from a JSON object with a single webSearchItemList key,
 * reading and writing the list through the Moshi adapter for List<WebSearchItem>. A key that is
 * present, even when it holds JSON null, goes straight to the constructor. An absent key sends
 * construction through a cached reflective constructor with a bit mask, so the class default
 * applies.
 */
package com.quadarix.smart_suggestions.data.smart_suggestion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class WebSearchItemListJsonAdapter(moshi: Moshi) : JsonAdapter<WebSearchItemList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("webSearchItemList")
    private val webSearchItemListAdapter: JsonAdapter<List<WebSearchItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WebSearchItem::class.java),
            emptySet(), "webSearchItemList"
        )

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WebSearchItemList")
        append(')')
    }

    /**
     * Looked up once and reused; volatile so the cached value is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<WebSearchItemList>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): WebSearchItemList {
        var webSearchItemList: List<WebSearchItem>? = null
        // Bit 0 tracks the list: reading the key turns -1 into 0xfffffffe, which selects the
        // direct constructor below.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No null check here, unlike the item adapter, because the property is
                    // nullable; a JSON null stores null.
                    webSearchItemList = webSearchItemListAdapter.fromJson(reader)
                    // Clear the default-value bit for webSearchItemList
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            WebSearchItemList(
                webSearchItemList = webSearchItemList
            )
        } else {
            // Reached only when the key was missing, so the mask stays -1 and the constructor
            // applies the declared default, which is null.
            val localConstructor = this.constructorRef ?:
            WebSearchItemList::class.java.getDeclaredConstructor(java.util.List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
            }

            localConstructor.newInstance(
                webSearchItemList,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: WebSearchItemList?) {
        // A null wrapper is rejected, but a null list inside it is handed to the list adapter to
        // write.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("webSearchItemList")
        webSearchItemListAdapter.toJson(writer, value_.webSearchItemList)
        writer.endObject()
    }
}
