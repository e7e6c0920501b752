/*
 * Reads and writes ApiTrend as a JSON object with one "keyword" string and skips any other names.
 * fromJson tells a null value apart from an absent one, throwing unexpectedNull for the first and
 * missingProperty for the second.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ApiTrendJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiTrend>() {
  private val options: JsonReader.Options = JsonReader.Options.of("keyword")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "keyword")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiTrend").append(')') }

  override fun fromJson(reader: JsonReader): ApiTrend {
    var keyword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "keyword" repeats, the last value wins, and a JSON null throws at once instead of
        // leaving keyword unset.
        0 -> keyword = stringAdapter.fromJson(reader) ?: throw unexpectedNull("keyword", "keyword",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If keyword is still null here, the name never appeared in the object.
    return ApiTrend(
        keyword = keyword ?: throw missingProperty("keyword", "keyword", reader)
    )
  }

  /**
   * A null value throws here, while wrapping this adapter with nullSafe() writes a JSON null
   * instead.
   */
  override fun toJson(writer: JsonWriter, value: ApiTrend?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    stringAdapter.toJson(writer, value.keyword)
    writer.endObject()
  }
}
