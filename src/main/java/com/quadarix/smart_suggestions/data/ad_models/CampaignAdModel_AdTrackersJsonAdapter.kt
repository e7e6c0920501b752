/*
 * Converts CampaignAdModel.AdTrackers to and from a JSON object holding "click" and "impression"
 * arrays of Tracker, with one shared list adapter for both. fromJson records in a bit mask which
 * of the two keys appeared. If both are present it calls the constructor directly; otherwise it
 * passes the mask to Kotlin's defaults constructor, which is found by reflection once and cached.
 * toJson writes both lists back under the same keys.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdModel.AdTrackers
import java.lang.reflect.Constructor

class CampaignAdModel_AdTrackersJsonAdapter : JsonAdapter<AdTrackers> {
    /**
     * Indexes 0 and 1 here select the branches in fromJson and the mask bits 0x1 and 0x2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("click", "impression")

    private val trackerListAdapter: JsonAdapter<List<Tracker>>

    @Volatile
    private var constructorRef: Constructor<AdTrackers>?

    constructor(moshi: Moshi) : super() {
        val trackerListType = Types.newParameterizedType(
            MutableList::class.java,
            Tracker::class.java
        )
        // Both properties are lists of Tracker, so this single adapter serves click and
        // impression.
        this.trackerListAdapter = moshi.adapter<List<Tracker>>(
            trackerListType,
            emptySet<Annotation>(), "click"
        )

        // Starts empty; the first read that lacks either key fills it.
        this.constructorRef = null
    }

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(")
            append("CampaignAdModel.AdTrackers")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AdTrackers? {
        var click: List<Tracker>? = null
        var impression: List<Tracker>? = null

        // All bits start set. Reading click clears bit 0 and reading impression clears bit 1.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    click = this.trackerListAdapter.fromJson(reader)
                    // A JSON null for either list is an error, not a request for the default.
                    if (click == null) {
                        throw unexpectedNull(
                            "click",
                            "click",
                            reader
                        )
                    }
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    impression = this.trackerListAdapter.fromJson(reader)
                    if (impression == null) {
                        throw unexpectedNull(
                            "impression",
                            "impression",
                            reader
                        )
                    }
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Both properties were present in the JSON.
        if (mask == 0xFFFFFFFC.toInt()) {
            // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so both casts apply to values already
            // checked non-null.
            return AdTrackers(
                click as List<Tracker>, impression as List<Tracker>
            )
        } else {
            val localConstructor: Constructor<AdTrackers> = this.constructorRef
                ?: AdTrackers::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: if only click is present, the mask is 0xFFFFFFFE. Bit 1 is still set, so
            // impression takes its Kotlin default and click is used as read. If neither key
            // appears, both defaults apply.
            val result = localConstructor.newInstance(click, impression, mask, null)
            return result
        }
    }

    /**
     * A null AdTrackers is refused, and both lists are always written.
     */
    override fun toJson(writer: JsonWriter, value_: AdTrackers?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("click")
        this.trackerListAdapter.toJson(writer, value_.click)
        writer.name("impression")
        this.trackerListAdapter.toJson(writer, value_.impression)
        writer.endObject()
    }
}
