/*
 * Maps a FeaturePointsDeviations to a JSON object with the keys "deformableFeaturePoints" and
 * "sets". fromJson hands each recognised value to an adapter fetched from Moshi at construction,
 * so nested values are read by the adapters for their own types. Either key may be missing, and
 * its field then stays null. toJson writes both names and passes null values through to those
 * adapters.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FeaturePointsDeviationsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeaturePointsDeviations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deformableFeaturePoints", "sets")

  private val deformableFeaturePointsAdapter: JsonAdapter<DeformableFeaturePoints?> =
      moshi.adapter(DeformableFeaturePoints::class.java, emptySet(), "deformableFeaturePoints")

  /**
   * The element type is this package's Set class, not the Kotlin collection, so each list element
   * is decoded as a Set object. The declared type also allows null elements.
   */
  private val setsListAdapter: JsonAdapter<List<Set?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Set::class.java), emptySet(),
      "sets")

  public override fun fromJson(reader: JsonReader): FeaturePointsDeviations {
    var deformableFeaturePoints: DeformableFeaturePoints? = null
    var sets: List<Set?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indices follow options: 0 for deformableFeaturePoints and 1 for sets. Reordering
      // either list without the other would swap the fields.
      when (reader.selectName(options)) {
        0 -> deformableFeaturePoints = deformableFeaturePointsAdapter.fromJson(reader)
        1 -> sets = setsListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FeaturePointsDeviations(
        deformableFeaturePoints = deformableFeaturePoints,
        sets = sets
    )
  }

  public override fun toJson(writer: JsonWriter, value: FeaturePointsDeviations?) {
    // A null value throws here; callers that need to write null must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deformableFeaturePoints")
    deformableFeaturePointsAdapter.toJson(writer, value.deformableFeaturePoints)
    writer.name("sets")
    setsListAdapter.toJson(writer, value.sets)
    writer.endObject()
  }

  /**
   * The capacity of 45 is 21 for the prefix, 23 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FeaturePointsDeviations").append(')') }
}
