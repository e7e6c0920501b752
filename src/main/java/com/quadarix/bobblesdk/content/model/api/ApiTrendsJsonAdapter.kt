/*
 * Reads and writes ApiTrends as an object holding one "trends" array, and each element goes to the
 * ApiTrend adapter that Moshi resolves for List<ApiTrend>. Unknown names are skipped. A null array
 * throws unexpectedNull, and an absent one throws missingProperty once the object closes.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ApiTrendsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiTrends>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trends")

  /**
   * Elements are parsed inside this list adapter, so an exception from any single element ends the
   * whole read.
   */
  private val listOfApiTrendAdapter: JsonAdapter<List<ApiTrend>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiTrend::class.java),
      emptySet(), "trends")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiTrends").append(')') }

  override fun fromJson(reader: JsonReader): ApiTrends {
    var trends: List<ApiTrend>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> trends = listOfApiTrendAdapter.fromJson(reader) ?: throw unexpectedNull("trends",
            "trends", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array is accepted and yields an empty list, and only a missing name throws.
    return ApiTrends(
        trends = trends ?: throw missingProperty("trends", "trends", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiTrends?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trends")
    listOfApiTrendAdapter.toJson(writer, value.trends)
    writer.endObject()
  }
}
