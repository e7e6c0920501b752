/*
 * Converts BigmojiContent to and from JSON with Moshi. Both fields are optional: fromJson leaves
 * any missing or null key as null, skips names outside the options table, and builds the object
 * after endObject. toJson writes "data" and then "type". The payload is handed to whatever
 * JSONObject adapter the Moshi instance provides.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

internal class ContentType_BigmojiContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentType.BigmojiContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "type")

  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contentType")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ContentType.BigmojiContent").append(')')
    }

  public override fun fromJson(reader: JsonReader): ContentType.BigmojiContent {
    var data: JSONObject? = null
    var contentType: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> data = nullableJSONObjectAdapter.fromJson(reader)
        // The JSON "type" string lands only in contentType. The parent's ContentStyle stays
        // BIGMOJI whatever value appears here.
        1 -> contentType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"type":"x","extra":1} yields BigmojiContent(data = null, contentType = "x"), with
    // "extra" skipped by the -1 branch.
    return ContentType.BigmojiContent(
      data = data,
      contentType = contentType
    )
  }

  public override fun toJson(writer: JsonWriter, value: ContentType.BigmojiContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableJSONObjectAdapter.toJson(writer, value.data)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.contentType)
    writer.endObject()
  }
}
