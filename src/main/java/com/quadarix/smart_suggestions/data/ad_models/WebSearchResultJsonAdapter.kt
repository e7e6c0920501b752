/*
 * Converts WebSearchResult to and from a JSON object whose only recognised key is suggestions,
 * passing each list element to the adapter Moshi supplies for WebSearchResult.Suggestion.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class WebSearchResultJsonAdapter(moshi: Moshi) : JsonAdapter<WebSearchResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("suggestions")

  private val suggestionListAdapter: JsonAdapter<List<WebSearchResult.Suggestion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WebSearchResult.Suggestion::class.java), emptySet(), "suggestions")

  /**
   * Capacity 37 is the exact length of GeneratedJsonAdapter(WebSearchResult).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WebSearchResult").append(')') }

  override fun fromJson(reader: JsonReader): WebSearchResult {
    var suggestions: List<WebSearchResult.Suggestion>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Any other key is skipped together with its value, so extra fields in a response cause
          // no error.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          suggestions = suggestionListAdapter.fromJson(reader)
            ?: throw unexpectedNull("suggestions", "suggestions", reader)
        }
      }
    }
    reader.endObject()
    // suggestions is required: a missing key throws missingProperty here, an explicit null already
    // threw unexpectedNull while reading, and there is no defaults path.
    return WebSearchResult(
      suggestions = suggestions ?: throw missingProperty("suggestions", "suggestions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSearchResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suggestions")
    suggestionListAdapter.toJson(writer, value.suggestions)
    writer.endObject()
  }
}
