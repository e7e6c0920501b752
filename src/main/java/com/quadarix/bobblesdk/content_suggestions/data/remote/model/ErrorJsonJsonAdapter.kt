/*
 * Moshi JSON adapter for ErrorJson, whose only field, "status", holds an ApiExceptionBody parsed
 * by the status adapter. fromJson skips unknown names and throws if status is absent or an
 * explicit JSON null. A successfully parsed ErrorJson therefore always has a status. toJson
 * refuses a null value and writes the single status field.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ErrorJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val statusAdapter = moshi.adapter<ApiExceptionBody>(ApiExceptionBody::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): ErrorJson {
    var status: ApiExceptionBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for status fails here at once through Util.unexpectedNull instead of
        // leaving the variable null.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A status that never appeared is still null here, so Util.missingProperty throws rather than
    // building an ErrorJson without one.
    return ErrorJson(
      status = status ?: throw Util.missingProperty("status", "status", reader),
    )
  }

  override fun toJson(
    writer: JsonWriter,
    json: ErrorJson?,
  ) {
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, json.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("ErrorJson").append(')') }
}
