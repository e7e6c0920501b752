/*
 * Reads and writes the innermost Gif object, which carries only an optional url string. fromJson
 * skips any other key inside the object, and toJson always writes the single url name, leaving the
 * handling of a null value to the String adapter.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData.FixedWidth.Gif

class MovieGifContentData_FixedWidth_GifJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Gif>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

  override fun fromJson(reader: JsonReader): Gif {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // url stays null when the key is missing or holds JSON null. Nothing here checks that the
        // text is a well-formed address.
        0 -> url = urlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Gif(
        url = url)
  }

  override fun toJson(writer: JsonWriter, value: Gif?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * The capacity of 56 is the exact text length: 21 for the prefix, 34 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(56) {
    append("GeneratedJsonAdapter(").append("MovieGifContentData.FixedWidth.Gif").append(')')
  }
}
