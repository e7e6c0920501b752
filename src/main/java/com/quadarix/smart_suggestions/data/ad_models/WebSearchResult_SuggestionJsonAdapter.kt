/*
 * Converts WebSearchResult.Suggestion to and from a JSON object carrying a single string,
 * searchString.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class WebSearchResult_SuggestionJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSearchResult.Suggestion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("searchString")

  private val searchStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "searchString")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WebSearchResult.Suggestion").append(')') }

  override fun fromJson(reader: JsonReader): WebSearchResult.Suggestion {
    var searchString: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognised keys and their values are skipped, so extra fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null searchString value throws unexpectedNull at once, reporting the key and the
          // reader's position.
          searchString = searchStringAdapter.fromJson(reader)
            ?: throw unexpectedNull("searchString", "searchString", reader)
        }
      }
    }
    reader.endObject()
    // If the key never appeared, searchString is still null here and missingProperty is thrown; a
    // duplicate key simply overwrites the earlier value.
    return WebSearchResult.Suggestion(
      searchString = searchString ?: throw missingProperty("searchString", "searchString", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSearchResult.Suggestion?) {
    // Writing a null value is refused with a NullPointerException instead of emitting JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("searchString")
    searchStringAdapter.toJson(writer, value.searchString)
    writer.endObject()
  }
}
