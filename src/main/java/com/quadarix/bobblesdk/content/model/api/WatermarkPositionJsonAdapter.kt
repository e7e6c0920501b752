/*
 * Converts WatermarkPosition to and from a JSON object with three required numeric keys, "x", "y"
 * and "width", and one Float adapter serves all three. None of them has a default, so fromJson
 * needs no mask or reflective constructor. Instead it throws when a key is missing or null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class WatermarkPositionJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkPosition>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "x")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WatermarkPosition").append(')')
  }

  /**
   * If a key repeats, the later value overwrites the earlier one. Unknown keys are skipped along
   * with their values.
   */
  override fun fromJson(reader: JsonReader): WatermarkPosition {
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null is rejected immediately through unexpectedNull, which names the key,
        // instead of being treated as missing.
        0 -> x = floatAdapter.fromJson(reader) ?: throw unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw unexpectedNull("y", "y", reader)
        2 -> width = floatAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local variable null, so construction throws missingProperty; for
    // example, {"x":1,"y":2} fails on width.
    return WatermarkPosition(
        x = x ?: throw missingProperty("x", "x", reader),
        y = y ?: throw missingProperty("y", "y", reader),
        width = width ?: throw missingProperty("width", "width", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WatermarkPosition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    floatAdapter.toJson(writer, value_.y)
    writer.name("width")
    floatAdapter.toJson(writer, value_.width)
    writer.endObject()
  }
}
