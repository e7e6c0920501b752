/*
 * Converts the API error body between JSON and ApiExceptionBody using Moshi. fromJson walks the
 * object key by key, matches each name against the options table, and fills two local nullable
 * holders. The object is built only after endObject, so both fields must have appeared with
 * non-null values. toJson writes the same two keys in a fixed order. The Moshi instance is used
 * only at construction, to obtain the Int and String delegates.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiExceptionBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiExceptionBody>() {
  /**
   * selectName returns the position in this list: 0 for "errorCode" and 1 for "errorDescription".
   * The when branches below depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "errorDescription")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "errorCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorMessage")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApiExceptionBody").append(')')
    }

  public override fun fromJson(reader: JsonReader): ApiExceptionBody {
    var errorCode: Int? = null
    var errorMessage: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 ->
            {
              errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
                  "errorCode", reader)
            }
        1 ->
            {
              errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessage",
                  "errorDescription", reader)
            }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its holder null and fails here as a missing property. An
    // explicit JSON null fails earlier, inside the loop.
    return ApiExceptionBody(
      errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader), 
      errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorDescription",
          reader) 
    )
  }

  public override fun toJson(writer: JsonWriter, value: ApiExceptionBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    intAdapter.toJson(writer, value.errorCode)
    writer.name("errorDescription")
    stringAdapter.toJson(writer, value.errorMessage)
    writer.endObject()
  }
}
