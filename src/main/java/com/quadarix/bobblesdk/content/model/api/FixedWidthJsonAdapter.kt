/*
 * Reads and writes FixedWidth with Moshi, passing the nested png, jpg and webp objects to the
 * adapter Moshi returns for FixedWidthUrl. Every field is nullable, so an absent, null or unknown
 * key never fails the read; it leaves the field null or is skipped.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FixedWidthJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FixedWidth>() {
  /**
   * Positions here are the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("height", "width", "png", "jpg", "webp")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  private val nullableFixedWidthUrlAdapter: JsonAdapter<FixedWidth.FixedWidthUrl?> =
      moshi.adapter(FixedWidth.FixedWidthUrl::class.java, emptySet(), "png")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FixedWidth").append(')')
  }

  override fun fromJson(reader: JsonReader): FixedWidth {
    var height: Int? = null
    var width: Int? = null
    var png: FixedWidth.FixedWidthUrl? = null
    var jpg: FixedWidth.FixedWidthUrl? = null
    var webp: FixedWidth.FixedWidthUrl? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key seen twice keeps the last value read.
        0 -> height = nullableIntAdapter.fromJson(reader)
        1 -> width = nullableIntAdapter.fromJson(reader)
        2 -> png = nullableFixedWidthUrlAdapter.fromJson(reader)
        3 -> jpg = nullableFixedWidthUrlAdapter.fromJson(reader)
        4 -> webp = nullableFixedWidthUrlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There are no missing-property checks, so an empty object {} yields a FixedWidth with all
    // five fields null.
    return FixedWidth(
        height = height,
        width = width,
        png = png,
        jpg = jpg,
        webp = webp
    )
  }

  /**
   * A null value is rejected; callers that need to write null must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: FixedWidth?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written even for null values; whether a null pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("height")
    nullableIntAdapter.toJson(writer, value.height)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value.width)
    writer.name("png")
    nullableFixedWidthUrlAdapter.toJson(writer, value.png)
    writer.name("jpg")
    nullableFixedWidthUrlAdapter.toJson(writer, value.jpg)
    writer.name("webp")
    nullableFixedWidthUrlAdapter.toJson(writer, value.webp)
    writer.endObject()
  }
}
