/*
 * Moshi adapter that maps DefaultSettings to a JSON object with a single optional suggestionStrip
 * key. fromJson keeps the last suggestionStrip value it reads and skips every other key. toJson
 * writes that one key back.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for resolving [DefaultSettings].
 */
internal class DefaultSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<DefaultSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("suggestionStrip")

  private val nullableSuggestionStripDefaultAdapter: JsonAdapter<SuggestionStripDefault?> =
      moshi.adapter(SuggestionStripDefault::class.java, emptySet(), "suggestionStrip")

  override fun toString(): String = "GeneratedJsonAdapter(${"DefaultSettings"})"

  override fun fromJson(reader: JsonReader): DefaultSettings {
    // Left null when the key is missing, so an empty object {} yields DefaultSettings(null).
    var suggestionStrip: SuggestionStripDefault? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> suggestionStrip = nullableSuggestionStripDefaultAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DefaultSettings(
        suggestionStrip = suggestionStrip
    )
  }

  /**
   * Throws on a null DefaultSettings instead of writing JSON null. A null suggestionStrip is
   * passed on to the nested adapter.
   */
  override fun toJson(writer: JsonWriter, value_: DefaultSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suggestionStrip")
    nullableSuggestionStripDefaultAdapter.toJson(writer, value_.suggestionStrip)
    writer.endObject()
  }
}
