/*
 * Moshi JSON adapter for ContentType.PopTextContent that maps a "data" field to a JSONObject and a
 * "type" field to the contentType property. fromJson looks up each name in a prebuilt options
 * table and skips names it doesn't know. A repeated known name keeps its last value, and a missing
 * field leaves its property null. toJson throws on null input and otherwise writes "data" and then
 * "type".
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

@Suppress("DEPRECATION")
internal class ContentType_PopTextContentJsonAdapter(moshi: Moshi) : JsonAdapter<ContentType.PopTextContent>() {

    /**
     * The order here fixes the indices 0 and 1 that selectName returns and that the when branches
     * in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "type")

    private val dataAdapter = moshi.adapter<JSONObject?>(JSONObject::class.java, emptySet(), "data")

    private val contentTypeAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "contentType")

    
    override fun fromJson(reader: JsonReader): ContentType.PopTextContent {
        var data: JSONObject? = null
        var contentType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> contentType = contentTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the whole value, nested structures included,
                    // keeps the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentType.PopTextContent(
            data = data,
            contentType = contentType)
    }

    
    override fun toJson(writer: JsonWriter, content: ContentType.PopTextContent?) {
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, content.data)

        // The property contentType is written under the wire name "type".
        writer.name("type")
        contentTypeAdapter.toJson(writer, content.contentType)

        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ContentType.PopTextContent").append(')') }
}
