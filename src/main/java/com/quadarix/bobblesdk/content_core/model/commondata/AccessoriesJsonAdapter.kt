/*
 * Converts Accessories to and from JSON objects by hand, one field at a time. The options table
 * maps each known key to an index that fromJson switches on, and toJson writes the same six keys
 * in the same order. Three shared adapters, obtained once from the Moshi instance at construction,
 * handle the Double, Int and Boolean values. Instances keep no state between calls, so one adapter
 * can serve many reads and writes.
 */
package com.quadarix.bobblesdk.content_core.model.commondata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessoriesJsonAdapter(moshi: Moshi): JsonAdapter<Accessories>() {
    /**
     * Index order here must match the when branches in fromJson; reordering names without
     * renumbering the branches sends values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("angle", "boundLeft", "boundTop",
        "expansion", "scaleX", "scaleY")

    /**
     * Serves angle, scaleX and scaleY alike; it is requested for the boxed Double type, so null
     * values are allowed.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(),
        "angle")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "boundLeft")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "expansion")

    override fun fromJson(reader: JsonReader): Accessories {
        reader.beginObject()
        var angle: Double? = null
        var boundLeft: Int? = null
        var boundTop: Int? = null
        var expansion: Boolean? = null
        var scaleX: Double? = null
        var scaleY: Double? = null
        // Keys absent from the input leave their property null; a repeated key overwrites the
        // earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> angle = this.doubleAdapter.fromJson(reader)
                1 -> boundLeft = this.integerAdapter.fromJson(reader)
                2 -> boundTop = this.integerAdapter.fromJson(reader)
                3 -> expansion = this.booleanAdapter.fromJson(reader)
                4 -> scaleX = this.doubleAdapter.fromJson(reader)
                5 -> scaleY = this.doubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Accessories(
            angle = angle,
            boundLeft = boundLeft,
            boundTop = boundTop,
            expansion = expansion,
            scaleX = scaleX,
            scaleY = scaleY
        )
    }

    override fun toJson(writer: JsonWriter, value_: Accessories?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("angle")
        this.doubleAdapter.toJson(writer, value_.angle)
        writer.name("boundLeft")
        this.integerAdapter.toJson(writer, value_.boundLeft)
        writer.name("boundTop")
        this.integerAdapter.toJson(writer, value_.boundTop)
        writer.name("expansion")
        this.booleanAdapter.toJson(writer, value_.expansion)
        writer.name("scaleX")
        this.doubleAdapter.toJson(writer, value_.scaleX)
        writer.name("scaleY")
        this.doubleAdapter.toJson(writer, value_.scaleY)
        writer.endObject()
    }

    /**
     * Capacity 33 is exactly the length of GeneratedJsonAdapter(Accessories): 21 + 11 + 1.
     */
    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("Accessories")
            .append(')').toString()
    }
}
