/*
 * Reads and writes one FixedWidth rendition, which holds an optional nested Gif plus an optional
 * height and width. The same adapter serves all four size slots of MovieGifContentData. Nested gif
 * objects go to the Gif adapter, and unknown keys are skipped so the reader stays positioned on
 * the next name.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData.FixedWidth
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData.FixedWidth.Gif

class MovieGifContentData_FixedWidthJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FixedWidth>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gif", "height", "width")

  private val gifAdapter: JsonAdapter<Gif?> = moshi.adapter(Gif::class.java, emptySet(), "gif")

  /**
   * javaObjectType asks for the boxed Integer adapter, which accepts JSON null, instead of the
   * primitive int adapter, which throws on null. Both height and width use this adapter.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "height")

  override fun fromJson(reader: JsonReader): FixedWidth {
    var gif: Gif? = null
    var height: Int? = null
    var width: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> gif = gifAdapter.fromJson(reader)
        // A fractional number such as 120.5 makes the Integer adapter throw instead of rounding,
        // so the whole parse fails.
        1 -> height = integerAdapter.fromJson(reader)
        2 -> width = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FixedWidth(
        gif = gif,
        height = height,
        width = width
    )
  }

  override fun toJson(writer: JsonWriter, value: FixedWidth?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gif")
    gifAdapter.toJson(writer, value.gif)
    writer.name("height")
    integerAdapter.toJson(writer, value.height)
    writer.name("width")
    integerAdapter.toJson(writer, value.width)
    writer.endObject()
  }

  /**
   * The capacity of 52 is the exact text length: 21 for the prefix, 30 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("MovieGifContentData.FixedWidth").append(')')
  }
}
