/*
 * Reads and writes Anchors as a JSON object with keys x, xCoordinatesTemplate, y and
 * yCoordinatesTemplate. fromJson walks the object once, matching each key against the options
 * table and handing the value to a string or list adapter built from the Moshi instance at
 * construction. toJson emits the four keys in a fixed order. Both coordinate lists share one
 * adapter.
 */
package com.quadarix.bobblesdk.content_core.model.commondata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AnchorsJsonAdapter(moshi: Moshi): JsonAdapter<Anchors>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "xCoordinatesTemplate", "y",
        "yCoordinatesTemplate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "x")

    /**
     * Built from the parameterized type List<Integer>, so Moshi supplies a list adapter whose
     * elements use the boxed Integer adapter and may be null.
     */
    private val integerListAdapter: JsonAdapter<List<Int?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "xCoordinatesTemplate")

    override fun fromJson(reader: JsonReader): Anchors {
        reader.beginObject()
        var x: String? = null
        var xCoordinatesTemplate: List<Int?>? = null
        var y: String? = null
        var yCoordinatesTemplate: List<Int?>? = null
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a name not listed there.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> x = this.stringAdapter.fromJson(reader)
                1 -> xCoordinatesTemplate = this.integerListAdapter.fromJson(reader)
                2 -> y = this.stringAdapter.fromJson(reader)
                3 -> yCoordinatesTemplate = this.integerListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Anchors(
            x = x,
            xCoordinatesTemplate = xCoordinatesTemplate,
            y = y,
            yCoordinatesTemplate = yCoordinatesTemplate
        )
    }

    /**
     * A null top-level value is rejected here; callers needing null output must use nullSafe(), as
     * the message says.
     */
    override fun toJson(writer: JsonWriter, value_: Anchors?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        this.stringAdapter.toJson(writer, value_.x)
        writer.name("xCoordinatesTemplate")
        this.integerListAdapter.toJson(writer, value_.xCoordinatesTemplate)
        writer.name("y")
        this.stringAdapter.toJson(writer, value_.y)
        writer.name("yCoordinatesTemplate")
        this.integerListAdapter.toJson(writer, value_.yCoordinatesTemplate)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Anchors")
            .append(')').toString()
    }
}
