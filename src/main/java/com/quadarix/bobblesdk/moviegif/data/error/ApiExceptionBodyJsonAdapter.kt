/*
 * Parses and writes an API error body with Moshi, mapping the JSON key errorDescription to the
 * errorMessage property. fromJson gathers both values into nullable locals while scanning keys and
 * builds ApiExceptionBody only after the object closes. Both keys are therefore required and
 * neither may be null, while unknown keys are skipped. toJson always writes both keys in a fixed
 * order.
 */
package com.quadarix.bobblesdk.moviegif.data.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("unused")
public class ApiExceptionBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiExceptionBody>() {
  /**
   * Branches 0 and 1 in fromJson come from this order; errorDescription is the JSON key behind
   * errorMessage.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "errorCode", "errorDescription")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.java, emptySet(), "errorCode")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "errorMessage")

  public override fun fromJson(reader: JsonReader): ApiExceptionBody {
    // Kept nullable so that a key which never appeared can be told apart from one that was read.
    var errorCode: Int? = null
    var errorMessage: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws at once through Util.unexpectedNull, which is given the Kotlin property
          // name and then the JSON key.
          errorCode = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
        }
        1 -> {
          errorMessage = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("errorMessage",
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
    // A key missing from the object throws here through Util.missingProperty. If a key repeats, the last value
    // read is kept.
    return ApiExceptionBody(
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
        errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage",
            "errorDescription", reader)
    )
  }

  /**
   * A null body is rejected here; wrapping the adapter with nullSafe() lets null be written as
   * JSON null instead.
   */
  public override fun toJson(writer: JsonWriter, value_: ApiExceptionBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("errorDescription")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  /**
   * Capacity 38 equals the result length: 21 for the prefix, 16 for the class name and one for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("ApiExceptionBody").append(')') }
}
