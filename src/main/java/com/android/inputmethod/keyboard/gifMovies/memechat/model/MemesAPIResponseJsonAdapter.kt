/*
 * Converts a MemesAPIResponse to and from a JSON object that has a required "memes" array and an
 * optional "nextToken" string. Keys are matched through the options table, and each value is
 * handled by a child adapter taken from Moshi at construction. Unrecognised keys are skipped.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MemesAPIResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemesAPIResponse>() {
    /**
     * The order of names here fixes the indexes that selectName returns: "memes" is 0 and
     * "nextToken" is 1. Reordering them means changing the when branches to match.
     */
    private val options: Options = Options.of(
        "memes",
        "nextToken"
    )

    /**
     * Each element is decoded by whatever adapter Moshi holds for Meme, so this adapter never
     * looks at individual meme fields.
     */
    private val listOfMemeAdapter: JsonAdapter<List<Meme>> = moshi.adapter(Types.newParameterizedType(List::class.java, Meme::class.java), emptySet(), "memes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nextToken")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MemesAPIResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MemesAPIResponse {
        reader.beginObject()
        var memes: List<Meme>? = null
        var nextToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for memes fails at once, and a repeated key replaces the
                // earlier list.
                0 -> memes = listOfMemeAdapter.fromJson(reader)
                        ?: throw unexpectedNull("memes", "memes", reader)

                1 -> nextToken = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is only detected here, after the whole object is consumed. So
        // {"nextToken":"x"} fails with missingProperty, while nextToken may stay null.
        return MemesAPIResponse(
            memes = memes ?: throw missingProperty("memes", "memes", reader),
            nextToken = nextToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemesAPIResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memes")
        listOfMemeAdapter.toJson(writer, value_.memes)
        writer.name("nextToken")
        nullableStringAdapter.toJson(writer, value_.nextToken)
        writer.endObject()
    }
}
