/*
 * Moves FixedWidth.FixedWidthUrl to and from a JSON object with url and withoutTextUrl keys, using
 * one shared nullable String adapter for both values. Missing or null keys leave the field null
 * and unknown keys are skipped, so any object reads without error.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FixedWidth_FixedWidthUrlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FixedWidth.FixedWidthUrl>() {
  /**
   * Index 0 is url and index 1 is withoutTextUrl, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "withoutTextUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("FixedWidth.FixedWidthUrl").append(')')
  }

  override fun fromJson(reader: JsonReader): FixedWidth.FixedWidthUrl {
    var url: String? = null
    var withoutTextUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        1 -> withoutTextUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"url":"a","extra":1} gives url "a" and withoutTextUrl null.
    return FixedWidth.FixedWidthUrl(
        url = url,
        withoutTextUrl = withoutTextUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: FixedWidth.FixedWidthUrl?) {
    // Null is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("withoutTextUrl")
    nullableStringAdapter.toJson(writer, value.withoutTextUrl)
    writer.endObject()
  }
}
