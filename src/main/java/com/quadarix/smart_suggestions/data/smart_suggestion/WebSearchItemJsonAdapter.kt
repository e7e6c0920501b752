/*
 * Converts WebSearchItem objects to and from JSON objects with the keys suggestion and
 * webSearchType, passing each value to the adapter the Moshi instance supplies for its type.
 * Reading collects the values and a bit mask. It then builds the item with the plain constructor,
 * or with a cached reflective constructor when webSearchType was absent. Writing emits both keys
 * and rejects a null item.
 */
package com.quadarix.smart_suggestions.data.smart_suggestion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import com.quadarix.smart_suggestions.data.enums.WebSearchTypes
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class WebSearchItemJsonAdapter(moshi: Moshi) : JsonAdapter<WebSearchItem>() {
    /**
     * Key order fixes the indices selectName returns: 0 for suggestion, 1 for webSearchType, and
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("suggestion", "webSearchType")
    private val suggestionAdapter: JsonAdapter<WebSearchResult.Suggestion> =
        moshi.adapter(
            WebSearchResult.Suggestion::class.java,
            emptySet(), "suggestion"
        )
    private val webSearchTypeAdapter: JsonAdapter<WebSearchTypes> =
        moshi.adapter(
            WebSearchTypes::class.java,
            emptySet(), "webSearchType"
        )

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WebSearchItem")
        append(')')
    }

    /**
     * Reflective constructor cached across calls and volatile so other threads see it once set;
     * two threads racing here only look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<WebSearchItem>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): WebSearchItem {
        var suggestion: WebSearchResult.Suggestion? = null
        var webSearchType: WebSearchTypes? = null
        // All bits start set; reading webSearchType clears bit 1 (value 2), turning -1
        // (0xffffffff) into 0xfffffffd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for suggestion fails at once, while a missing key is caught later by
                // missingProperty.
                0 -> suggestion = suggestionAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("suggestion",
                            "suggestion", reader)
                1 -> {
                    webSearchType = webSearchTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("webSearchType",
                            "webSearchType", reader)
                    // Clear the default-value bit for webSearchType
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when webSearchType was read, so the plain constructor gets both values; the
        // cast cannot fail because the bit is cleared only after a non-null assignment.
        return if (mask0 == 0xfffffffd.toInt()) {
            WebSearchItem(
                suggestion = suggestion ?: throw Util.missingProperty("suggestion", "suggestion",
                        reader),
                webSearchType = webSearchType as WebSearchTypes
            )
        } else {
            // Reached when webSearchType was absent: the constructor taking the mask and a marker
            // lets WebSearchItem's declared default fill it, for example mask -1 with
            // webSearchType null.
            val localConstructor = this.constructorRef ?:
            WebSearchItem::class.java.getDeclaredConstructor(com.quadarix.smart_suggestions.data.ad_models.WebSearchResult.Suggestion::class.java, com.quadarix.smart_suggestions.data.enums.WebSearchTypes::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
            }

            localConstructor.newInstance(
                suggestion ?: throw Util.missingProperty("suggestion", "suggestion", reader),
                webSearchType,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: WebSearchItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestion")
        suggestionAdapter.toJson(writer, value_.suggestion)
        writer.name("webSearchType")
        webSearchTypeAdapter.toJson(writer, value_.webSearchType)
        writer.endObject()
    }
}
