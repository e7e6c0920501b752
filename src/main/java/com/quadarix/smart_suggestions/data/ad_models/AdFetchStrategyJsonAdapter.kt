/*
 * Reads and writes AdFetchStrategy as JSON with Moshi, matching the keys type and cacheDuration by
 * their index in options. fromJson records in a bit mask which keys it has seen. When both appear,
 * it calls the plain constructor. Otherwise it builds the object through Kotlin's defaults-aware
 * constructor, which is looked up once by reflection and then cached, so absent keys keep their
 * declared defaults. toJson always writes both fields.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdFetchStrategyJsonAdapter(moshi: Moshi) : JsonAdapter<AdFetchStrategy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "cacheDuration")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "cacheDuration")

    /**
     * Volatile so a constructor looked up on one thread is seen by other threads; a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdFetchStrategy>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AdFetchStrategy").append(')')
    }

    override fun fromJson(reader: JsonReader): AdFetchStrategy {
        var type: String? = null
        var cacheDuration: Long? = 0L
        // Starts with every bit set; bit 0 is cleared when type is read and bit 1 when
        // cacheDuration is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here rather than falling back to the default.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    cacheDuration = longAdapter.fromJson(reader)
                    if (cacheDuration == null) {
                        throw Util.unexpectedNull("cacheDuration", "cacheDuration", reader)
                    }
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means both properties were read, so no defaults are needed
        return if (mask == -4) {
            AdFetchStrategy(
                type = type as String,
                cacheDuration = cacheDuration!!,
            )
        } else {
            // The mask bits that are still set tell that constructor which parameters take their
            // defaults. For example, with only type read the mask is -2, so cacheDuration becomes
            // 900 and the placeholder 0 passed for it is ignored.
            val localConstructor = this.constructorRef ?:
                AdFetchStrategy::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                type,
                cacheDuration,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdFetchStrategy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("cacheDuration")
        longAdapter.toJson(writer, value.cacheDuration)
        writer.endObject()
    }
}
