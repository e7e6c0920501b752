/*
 * Parses and writes ApiExceptionBody with Moshi, mapping the JSON keys "errorCode" and
 * "errorDescription" to the errorCode and errorMessage properties. Reading skips unknown keys but
 * fails if either known key holds JSON null or never appears. Writing rejects a null value and
 * always emits both keys in the same order.
 */
package com.quadarix.bobblesdk.bigmoji.data.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class ApiExceptionBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ApiExceptionBody>() {
    private val options: Options = Options.of("errorCode", "errorDescription")

    private val errorCodeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "errorCode")

    private val errorMessageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "errorMessage")

    override fun fromJson(reader: JsonReader): ApiExceptionBody? {
        reader.beginObject()
        var errorCode: Int? = null
        var errorMessage: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errorCode = errorCodeAdapter.fromJson(reader)
                    // A JSON null fails at once through unexpectedNull, which names both the
                    // Kotlin property and the JSON key, here the same word.
                    if (errorCode == null) {
                        throw unexpectedNull("errorCode", "errorCode", reader)
                    }
                }
                1 -> {
                    errorMessage = errorMessageAdapter.fromJson(reader)
                    if (errorMessage == null) {
                        // The property is errorMessage but the JSON key is errorDescription, so
                        // both names are passed to build the error.
                        throw unexpectedNull("errorMessage", "errorDescription", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence can only be known after the whole object is read; with both keys missing,
        // errorCode is checked first and is the one reported.
        return ApiExceptionBody(
            errorCode = errorCode ?: throw missingProperty("errorCode", "errorCode", reader),
            errorMessage = errorMessage ?: throw missingProperty("errorMessage", "errorDescription", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiExceptionBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorCode")
        errorCodeAdapter.toJson(writer, value_.errorCode)
        writer.name("errorDescription")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("ApiExceptionBody").append(')').toString()
    }
}
