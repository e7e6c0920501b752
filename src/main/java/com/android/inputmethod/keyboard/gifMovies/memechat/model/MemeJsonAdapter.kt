/*
 * Maps Meme to and from JSON with Moshi's streaming reader and writer, handing each field to a
 * typed sub-adapter that is resolved once from the Moshi instance at construction. fromJson fills
 * local variables as keys arrive, in any order, and builds the Meme after endObject. toJson writes
 * all five keys in a fixed order and passes null optional values to their adapters. Only
 * externalMemeId is required, while the tracker lists, preview image and provider may be missing
 * or null.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MemeJsonAdapter(moshi: Moshi) : JsonAdapter<Meme>() {
    /**
     * These positions are the indices selectName returns, from 0 for externalMemeId up to 4 for
     * shareTrackers; the JSON key "provider" feeds the memeProvider property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("externalMemeId", "impressionTrackers", "previewImageFull", "provider", "shareTrackers")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "externalMemeId")

    /**
     * One adapter serves both impressionTrackers and shareTrackers, since both are lists of
     * Tracker.
     */
    private val nullableListOfNullableTrackerAdapter: JsonAdapter<List<Tracker>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Tracker::class.java), emptySet(), "impressionTrackers")

    private val nullablePreviewImageFullAdapter: JsonAdapter<PreviewImageFull?> =
        moshi.adapter(PreviewImageFull::class.java, emptySet(), "previewImageFull")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "memeProvider")

    override fun toString(): String =
        StringBuilder(26).append("GeneratedJsonAdapter(").append("Meme").append(')').toString()

    override fun fromJson(reader: JsonReader): Meme {
        var externalMemeId: String? = null
        var impressionTrackers: List<Tracker>? = null
        var previewImageFull: PreviewImageFull? = null
        var memeProvider: String? = null
        var shareTrackers: List<Tracker>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A null externalMemeId throws immediately, while the optional fields below take
                // null without error.
                0 -> externalMemeId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalMemeId", "externalMemeId", reader)
                1 -> impressionTrackers = this.nullableListOfNullableTrackerAdapter.fromJson(reader)
                2 -> previewImageFull = this.nullablePreviewImageFullAdapter.fromJson(reader)
                3 -> memeProvider = this.nullableStringAdapter.fromJson(reader)
                4 -> shareTrackers = this.nullableListOfNullableTrackerAdapter.fromJson(reader)
                -1 -> {                     // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Meme(
            externalMemeId = externalMemeId ?: throw Util.missingProperty("externalMemeId", "externalMemeId", reader),
            impressionTrackers = impressionTrackers,
            previewImageFull = previewImageFull,
            memeProvider = memeProvider,
            shareTrackers = shareTrackers
        )
    }

    override fun toJson(writer: JsonWriter, meme: Meme?) {
        if (meme == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalMemeId")
        this.stringAdapter.toJson(writer, meme.externalMemeId)
        writer.name("impressionTrackers")
        this.nullableListOfNullableTrackerAdapter.toJson(writer, meme.impressionTrackers)
        writer.name("previewImageFull")
        this.nullablePreviewImageFullAdapter.toJson(writer, meme.previewImageFull)
        writer.name("provider")
        // Written under the JSON name "provider" so that the output is matched again by index 3 in
        // fromJson.
        this.nullableStringAdapter.toJson(writer, meme.memeProvider)
        writer.name("shareTrackers")
        this.nullableListOfNullableTrackerAdapter.toJson(writer, meme.shareTrackers)
        writer.endObject()
    }
}
