/*
 * Converts DeviationData to and from JSON, delegating the nested deviation object to the Deviation
 * adapter that Moshi provides and the featurePoints value to Moshi's adapter for Any. Since
 * featurePoints has no fixed type, its content passes through as generic values rather than a
 * model class.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviationDataJsonAdapter(moshi: Moshi): JsonAdapter<DeviationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviation", "featurePoints")

    private val deviationAdapter: JsonAdapter<Deviation?> = moshi.adapter(Deviation::class.java, emptySet(),
        "deviation")

    /**
     * The Any adapter reads objects, arrays and primitives into generic maps, lists and scalars,
     * and writes according to the runtime type of the value.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "featurePoints")

    override fun fromJson(reader: JsonReader): DeviationData? {
        reader.beginObject()
        var deviation: Deviation? = null
        var featurePoints: Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deviation = this.deviationAdapter.fromJson(reader)
                1 -> featurePoints = this.anyAdapter.fromJson(reader)
            }
        }
        // Absent keys yield null for both fields; the returned DeviationData is never null despite
        // the nullable return type.
        reader.endObject()
        return DeviationData(
            deviation = deviation,
            featurePoints = featurePoints
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviation")
        this.deviationAdapter.toJson(writer, value_.deviation)
        writer.name("featurePoints")
        this.anyAdapter.toJson(writer, value_.featurePoints)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("DeviationData")
            .append(')').toString()
    }
}
