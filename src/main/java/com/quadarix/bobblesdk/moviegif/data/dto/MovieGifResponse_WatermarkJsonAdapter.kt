/*
 * Reads and writes MovieGifResponse.Watermark, an object holding emojis and a list of placements.
 * The placements list adapter passes each element to the adapter Moshi supplies for Placement, so
 * this class handles only the outer object. fromJson gathers both keys in any order and ignores
 * unknown ones, and toJson writes emojis first and then placements.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MovieGifResponse_WatermarkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MovieGifResponse.Watermark>() {
  /**
   * selectName returns 0 for emojis and 1 for placements, which are the branches fromJson uses.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emojis", "placements")

  private val emojisAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "emojis")

  /**
   * Built once per adapter instance; each element of the list is read and written by Moshi's
   * adapter for Placement.
   */
  private val placementsAdapter: JsonAdapter<List<MovieGifResponse.Watermark.Placement>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MovieGifResponse.Watermark.Placement::class.java), emptySet(), "placements")

  override fun fromJson(reader: JsonReader): MovieGifResponse.Watermark {
    var emojis: List<String>? = null
    var placements: List<MovieGifResponse.Watermark.Placement>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> emojis = emojisAdapter.fromJson(reader)
        // With "placements":[], the list is empty rather than null, and only a missing key leaves
        // placements null.
        1 -> placements = placementsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is discarded whole, nested structures included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MovieGifResponse.Watermark(
        emojis = emojis,
        placements = placements
    )
  }

  override fun toJson(writer: JsonWriter, value: MovieGifResponse.Watermark?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are passed to their adapters, and the writer's serializeNulls setting
    // decides whether their keys appear.
    writer.beginObject()
    writer.name("emojis")
    emojisAdapter.toJson(writer, value.emojis)
    writer.name("placements")
    placementsAdapter.toJson(writer, value.placements)
    writer.endObject()
  }

  /**
   * 48 = 21 for the prefix + 26 for "MovieGifResponse.Watermark" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MovieGifResponse.Watermark").append(')')
    }
}
