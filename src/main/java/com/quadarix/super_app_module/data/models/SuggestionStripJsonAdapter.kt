/*
 * Converts between JSON objects and SuggestionStrip with one Moshi adapter per field type, sharing
 * the map adapter for text and icon and the int adapter for both counters. fromJson reads keys in
 * any order and tracks in a bit mask which defaulted fields were present. It then calls either the
 * primary constructor or the Kotlin defaults constructor, which is found by reflection and cached
 * in constructorRef. toJson writes all seven keys in declaration order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import java.util.Objects

class SuggestionStripJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestionStrip>() {
    @Volatile
    private var constructorRef: Constructor<SuggestionStrip>? = null

    /**
     * The index in this list is what selectName returns, so the when branches in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "enable", "text", "icon", "animationDuration",
            "pillTimeoutSessions", "maxCountPerSession", "visualSettings",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "enable",
        )

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "text",
        )

    /**
     * Primitive int adapter, so a JSON null for either counter makes fromJson throw rather than
     * fall back to the default.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "animationDuration",
        )

    /**
     * Boxed Integer type so maxCountPerSession can be read and written as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "maxCountPerSession",
        )

    private val nullableVisualSettingsAdapter: JsonAdapter<VisualSettings?> =
        moshi.adapter(
            VisualSettings::class.java,
            emptySet(),
            "visualSettings",
        )

    /**
     * Capacity 37 equals the output length: 21 characters of prefix, 15 of the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(").append("SuggestionStrip").append(')').toString()

    override fun fromJson(reader: JsonReader): SuggestionStrip {
        // Placeholder values; if the key is absent, its mask bit stays set and the defaults
        // constructor replaces the value with the declared default.
        var enable = false
        var text: Map<String, String>? = null
        var icon: Map<String, String>? = null
        var animationDuration = 0
        var pillTimeoutSessions = 0
        var maxCountPerSession: Int? = null
        var visualSettings: VisualSettings? = null
        // A set bit marks a defaulted parameter that was not read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for enable throws instead of using the default true.
                    enable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "enable",
                        "enable",
                        reader,
                    )
                    // Clears bit 0, the position of enable among the constructor parameters; the
                    // bits 8 and 0x10 below match positions 3 and 4, animationDuration and
                    // pillTimeoutSessions.
                    mask = mask and 1.inv()
                }
                // text, icon, maxCountPerSession and visualSettings have no defaults, so they
                // clear no mask bit and stay null when absent.
                1 -> text = nullableMapOfStringStringAdapter.fromJson(reader)
                2 -> icon = nullableMapOfStringStringAdapter.fromJson(reader)
                3 -> {
                    animationDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "animationDuration",
                        "animationDuration",
                        reader,
                    )
                    mask = mask and 8.inv()
                }
                4 -> {
                    pillTimeoutSessions = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pillTimeoutSessions",
                        "pillTimeoutSessions",
                        reader,
                    )
                    mask = mask and 0x10.inv()
                }
                5 -> maxCountPerSession = nullableIntAdapter.fromJson(reader)
                6 -> visualSettings = nullableVisualSettingsAdapter.fromJson(reader)
                -1 -> {
                    // Keys outside options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted parameters were present
        if (mask == -26) {
            // -26 is -1 with bits 1, 8 and 16 cleared (-1 - 25), reached only when enable,
            // animationDuration and pillTimeoutSessions were all read, so the plain constructor
            // suffices. Example: {"enable":false} gives mask -2, so the defaults path below fills
            // animationDuration 5 and pillTimeoutSessions 2.
            return SuggestionStrip(
                enable = enable,
                text = text,
                icon = icon,
                animationDuration = animationDuration,
                pillTimeoutSessions = pillTimeoutSessions,
                maxCountPerSession = maxCountPerSession,
                visualSettings = visualSettings,
            )
        }
        // Otherwise go through the synthetic defaults constructor so missing values get their defaults
        val localConstructor: Constructor<SuggestionStrip> =
            this.constructorRef ?: SuggestionStrip::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Map::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaObjectType,
                VisualSettings::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing mask tells the defaults constructor which parameters to replace with their
        // defaults, and the final null goes to the DEFAULT_CONSTRUCTOR_MARKER parameter whose type
        // is part of the signature looked up above.
        return localConstructor.newInstance(
            enable,
            text,
            icon,
            animationDuration,
            pillTimeoutSessions,
            maxCountPerSession,
            visualSettings,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SuggestionStrip?,
    ) {
        // Throws NullPointerException with this message for a null value; nullSafe() is needed to
        // write null.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        val value_ = value!!
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value_.enable)
        writer.name("text")
        // Whether a null text or icon appears as JSON null or is dropped depends on the writer's
        // serializeNulls setting.
        nullableMapOfStringStringAdapter.toJson(writer, value_.text)
        writer.name("icon")
        nullableMapOfStringStringAdapter.toJson(writer, value_.icon)
        writer.name("animationDuration")
        intAdapter.toJson(writer, value_.animationDuration)
        writer.name("pillTimeoutSessions")
        intAdapter.toJson(writer, value_.pillTimeoutSessions)
        writer.name("maxCountPerSession")
        nullableIntAdapter.toJson(writer, value_.maxCountPerSession)
        writer.name("visualSettings")
        nullableVisualSettingsAdapter.toJson(writer, value_.visualSettings)
        writer.endObject()
    }
}
