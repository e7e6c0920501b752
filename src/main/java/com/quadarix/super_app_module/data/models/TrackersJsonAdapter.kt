/*
 * Reads and writes Trackers as a JSON object with impression and sharing arrays of Tracker, using
 * one Moshi list adapter for both. fromJson skips unknown keys and rejects an explicit null for
 * either key at once. After the object ends, it throws if either key never appeared, checking
 * impression first. A repeated key keeps its last value. toJson writes both keys, impression then
 * sharing, and throws on a null value.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.quadarix.bobblesdk.core.model.Tracker

class TrackersJsonAdapter(moshi: Moshi) : JsonAdapter<Trackers>() {
  /**
   * The order of names must match the when branches: index 0 is impression, 1 is sharing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("impression", "sharing")

  private val listOfTrackerAdapter: JsonAdapter<List<Tracker>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Tracker::class.java), emptySet(),
      "impression")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Trackers" + ")"

  override fun fromJson(reader: JsonReader): Trackers {
    // Null means not seen yet; a JSON null is rejected in the loop, so after it null can only mean
    // the key was absent.
    var impression: List<Tracker>? = null
    var sharing: List<Tracker>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          impression = listOfTrackerAdapter.fromJson(reader)
          if (impression == null) {
            throw Util.unexpectedNull("impression", "impression", reader)
          }
        }
        1 -> {
          sharing = listOfTrackerAdapter.fromJson(reader)
          if (sharing == null) {
            throw Util.unexpectedNull("sharing", "sharing", reader)
          }
        }
      }
    }
    reader.endObject()
    return Trackers(
        impression = impression ?: throw Util.missingProperty("impression", "impression", reader),
        sharing = sharing ?: throw Util.missingProperty("sharing", "sharing", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Trackers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("impression")
    listOfTrackerAdapter.toJson(writer, value_.impression)
    writer.name("sharing")
    listOfTrackerAdapter.toJson(writer, value_.sharing)
    writer.endObject()
  }
}
