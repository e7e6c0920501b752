/*
 * Serializes DeformableFeaturePoints as a JSON object of three integer arrays: leftEye, mouth and
 * rightEye. One list adapter, created from the Moshi instance when this adapter is built, reads
 * and writes all three arrays. fromJson accepts keys in any order and ignores unknown ones; toJson
 * writes them in declaration order.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DeformableFeaturePointsJsonAdapter(moshi: Moshi): JsonAdapter<DeformableFeaturePoints>() {
    private val options: JsonReader.Options = JsonReader.Options.of("leftEye", "mouth", "rightEye")

    /**
     * Requested for List<Integer>; the leftEye label does not limit it, since mouth and rightEye
     * reuse the same instance.
     */
    private val integerListAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "leftEye")

    override fun fromJson(reader: JsonReader): DeformableFeaturePoints {
        reader.beginObject()
        var leftEye: List<Int>? = null
        var mouth: List<Int>? = null
        var rightEye: List<Int>? = null
        while (reader.hasNext()) {
            // Each branch index comes from the options order: 0 is leftEye, 1 is mouth, 2 is
            // rightEye.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> leftEye = this.integerListAdapter.fromJson(reader)
                1 -> mouth = this.integerListAdapter.fromJson(reader)
                2 -> rightEye = this.integerListAdapter.fromJson(reader)
            }
        }
        // endObject must follow the loop; it consumes the closing brace so the reader is
        // positioned for whatever follows this object.
        reader.endObject()
        return DeformableFeaturePoints(
            leftEye = leftEye,
            mouth = mouth,
            rightEye = rightEye
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeformableFeaturePoints?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("leftEye")
        this.integerListAdapter.toJson(writer, value_.leftEye)
        writer.name("mouth")
        this.integerListAdapter.toJson(writer, value_.mouth)
        writer.name("rightEye")
        this.integerListAdapter.toJson(writer, value_.rightEye)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(45).append("GeneratedJsonAdapter(").append("DeformableFeaturePoints")
            .append(')').toString()
    }
}
