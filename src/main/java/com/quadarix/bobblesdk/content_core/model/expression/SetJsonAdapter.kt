/*
 * Maps a Set to a JSON object whose "_comment" key keeps its leading underscore in the Kotlin
 * property. One string adapter reads and writes both _comment and deviationType. deviationData
 * goes through the adapter Moshi supplies for DeviationData. Missing keys stay null and unknown
 * keys are skipped.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Set>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_comment", "deviationData",
      "deviationType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_comment")

  private val deviationDataAdapter: JsonAdapter<DeviationData?> =
      moshi.adapter(DeviationData::class.java, emptySet(), "deviationData")

  public override fun fromJson(reader: JsonReader): Set {
    // The local name drops the underscore; the value goes back to the _comment parameter when the
    // Set is built.
    var comment: String? = null
    var deviationData: DeviationData? = null
    var deviationType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branches 0 to 2 match the order of options. A duplicate key keeps the last value, so two
      // "deviationType" entries, "a" then "b", leave "b".
      when (reader.selectName(options)) {
        0 -> comment = stringAdapter.fromJson(reader)
        1 -> deviationData = deviationDataAdapter.fromJson(reader)
        2 -> deviationType = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Set(
        _comment = comment,
        deviationData = deviationData,
        deviationType = deviationType
    )
  }

  public override fun toJson(writer: JsonWriter, value: Set?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_comment")
    stringAdapter.toJson(writer, value._comment)
    writer.name("deviationData")
    deviationDataAdapter.toJson(writer, value.deviationData)
    writer.name("deviationType")
    stringAdapter.toJson(writer, value.deviationType)
    writer.endObject()
  }

  /**
   * The capacity of 25 is 21 for the prefix, 3 for "Set" and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Set").append(')') }
}
