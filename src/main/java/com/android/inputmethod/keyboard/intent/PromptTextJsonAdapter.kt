/*
 * Reads and writes PromptText as a JSON object holding two string-to-string maps. fromJson matches
 * each name against a fixed option list and hands both known fields to one shared map adapter,
 * skipping unknown fields. toJson always writes the two names in the same order, whatever the
 * input order was.
 */
package com.android.inputmethod.keyboard.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * See [PromptText].
 */
class PromptTextJsonAdapter(moshi: Moshi) : JsonAdapter<PromptText>() {

    /**
     * The index order here defines the 0 and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("existingUser", "newUser")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            String::class.java), emptySet(), "existingUser")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PromptText").append(')')
    }

    override fun fromJson(reader: JsonReader): PromptText {
        var existingUser: Map<String, String>? = null
        var newUser: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either map throws instead of leaving the field unset. If a key
                // repeats, the later value wins.
                0 -> existingUser = mapOfStringStringAdapter.fromJson(reader)
                ?: throw unexpectedNull("existingUser", "existingUser", reader)
                1 -> newUser = mapOfStringStringAdapter.fromJson(reader)
                ?: throw unexpectedNull("newUser", "newUser", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field never seen in the object throws here; for example, {"newUser":{}} fails on
        // existingUser.
        return PromptText(
                existingUser = existingUser ?: throw missingProperty("existingUser", "existingUser",
                reader),
                newUser = newUser ?: throw missingProperty("newUser", "newUser", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: PromptText?) {
        // Null is rejected, so callers that want null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("existingUser")
        mapOfStringStringAdapter.toJson(writer, value.existingUser)
        writer.name("newUser")
        mapOfStringStringAdapter.toJson(writer, value.newUser)
        writer.endObject()
    }
}
