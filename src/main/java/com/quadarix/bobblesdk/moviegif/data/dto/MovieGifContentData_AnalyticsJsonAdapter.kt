/*
 * Converts the Analytics block, which holds two optional lists of Tracker, to and from JSON.
 * fromJson reads the keys in any order and skips unknown ones, and toJson always writes
 * impressionURL and then shareURL.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData.Analytics

class MovieGifContentData_AnalyticsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Analytics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("impressionURL", "shareURL")

  /**
   * One List<Tracker> adapter decodes both lists. It is built from a parameterized type so the
   * element type is known at runtime, and each element goes through Moshi's adapter for Tracker.
   */
  private val trackerListAdapter: JsonAdapter<List<Tracker>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Tracker::class.java), emptySet(),
      "impressionURL")

  override fun fromJson(reader: JsonReader): Analytics {
    var impressionURL: List<Tracker>? = null
    var shareURL: List<Tracker>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Whether the key is absent or holds JSON null, the list stays null rather than empty, so
        // callers must check for null before iterating.
        0 -> impressionURL = trackerListAdapter.fromJson(reader)
        1 -> shareURL = trackerListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Analytics(
        impressionURL = impressionURL,
        shareURL = shareURL
    )
  }

  override fun toJson(writer: JsonWriter, value: Analytics?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("impressionURL")
    trackerListAdapter.toJson(writer, value.impressionURL)
    writer.name("shareURL")
    trackerListAdapter.toJson(writer, value.shareURL)
    writer.endObject()
  }

  /**
   * The capacity of 51 is the exact text length: 21 for the prefix, 29 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("MovieGifContentData.Analytics").append(')')
  }
}
