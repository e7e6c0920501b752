/*
 * Converts between JSON objects holding a single "suggestions" array and SuggestionResponse,
 * passing each list element to the Moshi adapter for Suggestion. fromJson walks the object's keys,
 * keeps only "suggestions" and requires it to end up non-null; toJson writes that one key back.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.util.Objects

class SuggestionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("suggestions")

    private val listOfSuggestionAdapter: JsonAdapter<List<Suggestion>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Suggestion::class.java,
            ),
            emptySet(),
            "suggestions",
        )

    /**
     * Capacity 40 is exactly the output length: 21 characters of "GeneratedJsonAdapter(", 18 of
     * "SuggestionResponse" and one closing parenthesis.
     */
    override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("SuggestionResponse").append(')').toString()

    override fun fromJson(reader: JsonReader): SuggestionResponse {
        var suggestions: List<Suggestion>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "suggestions" and -1 for any key not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, and a repeated key overwrites the earlier
                // list.
                0 -> suggestions =
                    listOfSuggestionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "suggestions",
                        "suggestions",
                        reader,
                    )
                -1 -> {
                    // Unknown keys are skipped together with their values, nested ones included,
                    // so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves suggestions null and raises a missing-property error instead of
        // building an object.
        return SuggestionResponse(
            suggestions = suggestions ?: throw Util.missingProperty("suggestions", "suggestions", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SuggestionResponse?,
    ) {
        // A null value throws NullPointerException with this message; wrapping the adapter in
        // nullSafe() handles null before this point.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("suggestions")
        listOfSuggestionAdapter.toJson(writer, value!!.suggestions)
        writer.endObject()
    }
}
