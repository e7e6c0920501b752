/*
 * Converts MovieGifContentData to and from JSON, passing each field to a delegate adapter that is
 * fetched once from the Moshi instance at construction. fromJson streams through one JSON object
 * and matches each key to a branch by its index in a fixed options table. A repeated key keeps the
 * last value seen. The data class is built only after the closing brace, so the required gifId is
 * checked at the end. toJson writes all eight names in a fixed order and leaves the handling of
 * null values to the delegates and the writer's settings.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData.Analytics
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData.FixedWidth

class MovieGifContentDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MovieGifContentData>() {
  /**
   * Each name's position here is its branch number in fromJson, so "gifId" selects 5. Reordering
   * or inserting names without renumbering the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("analytics",
      "fixedWidthFull", "fixedWidthMedium", "fixedWidthSmall", "fixedWidthTiny", "gifId", "provider",
      "url")

  private val analyticsAdapter: JsonAdapter<Analytics?> =
      moshi.adapter(Analytics::class.java, emptySet(), "analytics")

  /**
   * A single adapter decodes all four fixed-width fields, because they share the FixedWidth type.
   */
  private val fixedWidthAdapter: JsonAdapter<FixedWidth?> =
      moshi.adapter(FixedWidth::class.java, emptySet(), "fixedWidthFull")

  private val gifIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gifId")

  /**
   * Because the type is Any, provider can hold any JSON kind, which Moshi reads as a map, list,
   * string, number, boolean or null.
   */
  private val providerAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "provider")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

  override fun fromJson(reader: JsonReader): MovieGifContentData {
    // A key absent from the JSON leaves its local null, and the constructor accepts null for every
    // field except gifId.
    var analytics: Analytics? = null
    var fixedWidthFull: FixedWidth? = null
    var fixedWidthMedium: FixedWidth? = null
    var fixedWidthSmall: FixedWidth? = null
    var fixedWidthTiny: FixedWidth? = null
    var gifId: String? = null
    var provider: Any? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> analytics = analyticsAdapter.fromJson(reader)
        1 -> fixedWidthFull = fixedWidthAdapter.fromJson(reader)
        2 -> fixedWidthMedium = fixedWidthAdapter.fromJson(reader)
        3 -> fixedWidthSmall = fixedWidthAdapter.fromJson(reader)
        4 -> fixedWidthTiny = fixedWidthAdapter.fromJson(reader)
        // An explicit JSON null for gifId fails right away, with the reader's path in the error,
        // because the constructor parameter is a non-null String.
        5 -> gifId = gifIdAdapter.fromJson(reader) ?: throw unexpectedNull("gifId", "gifId", reader)
        6 -> provider = providerAdapter.fromJson(reader)
        7 -> url = urlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value are consumed together so the reader stays aligned on the next
          // name, which lets extra fields pass without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If gifId never appeared, the missingProperty error is thrown here, after the whole object
    // has been consumed.
    return MovieGifContentData(
        analytics = analytics,
        fixedWidthFull = fixedWidthFull,
        fixedWidthMedium = fixedWidthMedium,
        fixedWidthSmall = fixedWidthSmall,
        fixedWidthTiny = fixedWidthTiny,
        gifId = gifId ?: throw missingProperty("gifId", "gifId", reader),
        provider = provider,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value: MovieGifContentData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("analytics")
    analyticsAdapter.toJson(writer, value.analytics)
    writer.name("fixedWidthFull")
    fixedWidthAdapter.toJson(writer, value.fixedWidthFull)
    writer.name("fixedWidthMedium")
    fixedWidthAdapter.toJson(writer, value.fixedWidthMedium)
    writer.name("fixedWidthSmall")
    fixedWidthAdapter.toJson(writer, value.fixedWidthSmall)
    writer.name("fixedWidthTiny")
    fixedWidthAdapter.toJson(writer, value.fixedWidthTiny)
    writer.name("gifId")
    gifIdAdapter.toJson(writer, value.gifId)
    writer.name("provider")
    providerAdapter.toJson(writer, value.provider)
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact text length: 21 for the prefix, 19 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("MovieGifContentData").append(')')
  }
}
