/*
 * Reads and writes the JSON object for a watermark placement with Moshi. fromJson matches each key
 * against a fixed option list, fills four nullable locals and then builds the Placement; toJson
 * writes the same four keys back in a fixed order. Every field is optional, so a missing key or a
 * JSON null simply leaves that property null.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifResponse.Watermark.Placement

@Suppress("unused")
public class MovieGifResponse_Watermark_PlacementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Placement>() {
  /**
   * selectName returns a key's index in this list, so this order must match branches 0 to 3 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "left", "top", "url", "width")

  /**
   * One boxed Double adapter is shared by left, top and width.
   */
  private val doubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "left")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  public override fun fromJson(reader: JsonReader): Placement {
    var left: Double? = null
    var top: Double? = null
    var url: String? = null
    var width: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> left = doubleAdapter.fromJson(reader)
        1 -> top = doubleAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader)
        3 -> width = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No value is checked for null, so an empty object {} gives a Placement with all four
    // properties null.
    return Placement(
        left = left,
        top = top,
        url = url,
        width = width
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Placement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("left")
    doubleAdapter.toJson(writer, value_.left)
    writer.name("top")
    doubleAdapter.toJson(writer, value_.top)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("width")
    doubleAdapter.toJson(writer, value_.width)
    writer.endObject()
  }

  /**
   * Capacity 58 is exactly the output length: 21 characters of prefix, 36 of type name and one
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(58) { append("GeneratedJsonAdapter(").append("MovieGifResponse.Watermark.Placement").append(')') }
}
