/*
 * Converts VisualSettings to and from a JSON object with the keys backgroundColor, textColor,
 * textFont and border. Both colour maps share one adapter picked by the HexColorMap qualifier;
 * textFont uses a String adapter and border uses the adapter Moshi provides for Border. fromJson
 * accepts keys in any order, leaves absent ones null and skips unknown ones. toJson writes all
 * four keys in a fixed order, handing each value, null or not, to its adapter.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.moshi.HexColorMap

class VisualSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VisualSettings>() {
  /**
   * selectName returns the position of a name in this list, so the 0 to 3 branches in fromJson
   * must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "textColor",
      "textFont", "border")

  /**
   * A single instance serves both colour fields, since they share the same type and qualifier.
   */
  private val nullableMapOfStringIntAtHexColorMapAdapter:
      JsonAdapter<Map<String, Int>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Int::class.javaObjectType), setOf(HexColorMap()), "backgroundColor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "textFont")

  private val nullableBorderAdapter: JsonAdapter<Border?> = moshi.adapter(Border::class.java,
      emptySet(), "border")

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("VisualSettings").append(')')
    }

  override fun fromJson(reader: JsonReader): VisualSettings {
    var backgroundColor: Map<String, Int>? = null
    var textColor: Map<String, Int>? = null
    var textFont: String? = null
    var border: Border? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for any name not in options.
      when (reader.selectName(options)) {
        0 -> backgroundColor = nullableMapOfStringIntAtHexColorMapAdapter.fromJson(reader)
        1 -> textColor = nullableMapOfStringIntAtHexColorMapAdapter.fromJson(reader)
        2 -> textFont = nullableStringAdapter.fromJson(reader)
        3 -> border = nullableBorderAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value must both be skipped so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key seen twice keeps its last value, and a missing key leaves its field null.
    return VisualSettings(
        backgroundColor = backgroundColor,
        textColor = textColor,
        textFont = textFont,
        border = border
    )
  }

  override fun toJson(writer: JsonWriter, value_: VisualSettings?) {
    // A null object is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("backgroundColor")
    nullableMapOfStringIntAtHexColorMapAdapter.toJson(writer, value_.backgroundColor)
    writer.name("textColor")
    nullableMapOfStringIntAtHexColorMapAdapter.toJson(writer, value_.textColor)
    writer.name("textFont")
    nullableStringAdapter.toJson(writer, value_.textFont)
    writer.name("border")
    nullableBorderAdapter.toJson(writer, value_.border)
    writer.endObject()
  }
}
