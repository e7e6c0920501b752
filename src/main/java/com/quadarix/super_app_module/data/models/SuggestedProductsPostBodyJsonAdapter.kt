/*
 * Reads and writes SuggestedProductsPostBody as a JSON object with one required "intents" array,
 * handing the list contents to a Moshi adapter for List<DetectedIntent>. Unknown fields are
 * skipped on read, and the whole object is consumed before the body is built.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SuggestedProductsPostBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SuggestedProductsPostBody>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "intents",
        )
    private val listOfDetectedIntentAdapter =
        moshi.adapter<List<DetectedIntent>>(
            Types.newParameterizedType(
                List::class.java, DetectedIntent::class.java,
            ),
            emptySet(), "intents",
        )

    override fun fromJson(reader: JsonReader): SuggestedProductsPostBody {
        var intents: List<DetectedIntent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for names outside options; both the name and its value are
            // skipped, so extra fields do not fail the read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    intents = listOfDetectedIntentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "intents",
                        "intents", reader,
                    )
            }
        }
        reader.endObject()
        // An explicit null already failed inside the loop; here only a missing "intents" field
        // throws, as a JsonDataException naming the path.
        return SuggestedProductsPostBody(
            intents = intents ?: throw Util.missingProperty("intents", "intents", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SuggestedProductsPostBody?,
    ) {
        // Null values are rejected instead of being written as JSON null; callers that need null
        // must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("intents")
        listOfDetectedIntentAdapter.toJson(writer, value.intents)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "SuggestedProductsPostBody" + ")"
}
