/*
 * Converts a Deviation to and from a JSON object with integer fields "x" and "y". Reading walks
 * the object once, and any field that does not appear stays null. Writing always emits both names
 * in a fixed order, using the one nullable Int adapter shared by both directions.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DeviationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Deviation>() {
  /**
   * The index order here must match the when branches in fromJson: "x" is 0 and "y" is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "x")

  public override fun fromJson(reader: JsonReader): Deviation {
    var x: Int? = null
    var y: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so {"x":3,"x":5} yields x = 5. Names not in
      // options return -1 and are skipped along with their values.
      when (reader.selectName(options)) {
        0 -> x = intAdapter.fromJson(reader)
        1 -> y = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Deviation(
        x = x,
        y = y
    )
  }

  public override fun toJson(writer: JsonWriter, value: Deviation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    intAdapter.toJson(writer, value.x)
    writer.name("y")
    intAdapter.toJson(writer, value.y)
    writer.endObject()
  }

  /**
   * The capacity of 31 is the exact length: 21 for the prefix, 9 for "Deviation" and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Deviation").append(')') }
}
