/*
 * Reads and writes a Border as a JSON object with five optional keys through Moshi. fromJson walks
 * the object once, matching each name against the options table by index and handing the value to
 * a per-type adapter. toJson writes the same five keys in a fixed order with those same adapters.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.moshi.HexColorMap

/**
 * JsonAdapter for resolving [Border].
 */
internal class BorderJsonAdapter(moshi: Moshi) : JsonAdapter<Border>() {
  /**
   * Indexes here must match the when branches in fromJson: 0 is type, 1 color, 2 dashInterval, 3
   * width, 4 radius.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "color", "dashInterval",
      "width", "radius")

  private val nullableBorderTypeAdapter: JsonAdapter<BorderType?> =
      moshi.adapter(BorderType::class.java, emptySet(), "type")

  /**
   * The map adapter is requested with the HexColorMap qualifier, so Moshi supplies the adapter
   * bound to that annotation instead of a plain map adapter.
   */
  private val nullableMapOfStringIntAtHexColorMapAdapter: JsonAdapter<Map<String, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), setOf<Annotation>(HexColorMap()), "color")

  /**
   * One Float adapter is shared by dashInterval, width and radius.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "dashInterval")

  override fun toString(): String = "GeneratedJsonAdapter(${"Border"})"

  override fun fromJson(reader: JsonReader): Border {
    // Every field starts as null, so a key absent from the JSON leaves that property null and no
    // key is required.
    var type: BorderType? = null
    var color: Map<String, Int>? = null
    var dashInterval: Float? = null
    var width: Float? = null
    var radius: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableBorderTypeAdapter.fromJson(reader)
        1 -> color = nullableMapOfStringIntAtHexColorMapAdapter.fromJson(reader)
        2 -> dashInterval = nullableFloatAdapter.fromJson(reader)
        3 -> width = nullableFloatAdapter.fromJson(reader)
        4 -> radius = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Border(
        type = type,
        color = color,
        dashInterval = dashInterval,
        width = width,
        radius = radius
    )
  }

  override fun toJson(writer: JsonWriter, value_: Border?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written on every call, including those whose values are null.
    writer.beginObject()
    writer.name("type")
    nullableBorderTypeAdapter.toJson(writer, value_.type)
    writer.name("color")
    nullableMapOfStringIntAtHexColorMapAdapter.toJson(writer, value_.color)
    writer.name("dashInterval")
    nullableFloatAdapter.toJson(writer, value_.dashInterval)
    writer.name("width")
    nullableFloatAdapter.toJson(writer, value_.width)
    writer.name("radius")
    nullableFloatAdapter.toJson(writer, value_.radius)
    writer.endObject()
  }
}
