/*
 * Maps BaseScale to and from a two-key JSON object, using one boxed Integer adapter for both x and
 * y. Reading skips unknown keys and leaves absent ones null; writing always emits x then y.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseScaleJsonAdapter(moshi: Moshi): JsonAdapter<BaseScale>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "x")

    override fun fromJson(reader: JsonReader): BaseScale {
        reader.beginObject()
        var x: Int? = null
        var y: Int? = null
        // For input like {"y": 4, "z": true}, z is skipped and the result is BaseScale(x = null, y
        // = 4).
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> x = this.integerAdapter.fromJson(reader)
                1 -> y = this.integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BaseScale(
            x = x,
            y = y
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseScale?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        this.integerAdapter.toJson(writer, value_.x)
        writer.name("y")
        this.integerAdapter.toJson(writer, value_.y)
        writer.endObject()
    }

    /**
     * Capacity 31 equals the length of GeneratedJsonAdapter(BaseScale), so the builder never
     * grows.
     */
    override fun toString(): String {
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("BaseScale")
            .append(')').toString()
    }
}
