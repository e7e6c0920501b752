/*
 * Converts ShortcutsPanel objects to and from JSON objects with the fields "keywords" (a
 * string-to-string map) and "enable" (a boolean), passing each value to an adapter obtained from
 * Moshi at construction. While reading, a bit mask records which defaulted parameters were found.
 * When enable was present, the public constructor is called directly. Otherwise a reflected
 * constructor that takes the mask is looked up once, cached and invoked, so the class fills in its
 * own default. Writing emits both fields in a fixed order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShortcutsPanelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortcutsPanel>() {
    /**
     * Cached reflected constructor; concurrent first reads may each look it up, but every lookup
     * returns the same constructor, so whichever write lands last is harmless.
     */
    @Volatile private var constructorRef: Constructor<ShortcutsPanel>? = null

    private val options = JsonReader.Options.of("keywords", "enable")

    private val mapOfStringStringAdapter =
        moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java, String::class.java,
            ),
            emptySet(), "keywords",
        )

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "enable")

    override fun fromJson(reader: JsonReader): ShortcutsPanel {
        var keywords: Map<String, String>? = null
        var enable: Boolean? = false
        // Each bit still set marks a defaulted parameter that was absent from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    keywords =
                        mapOfStringStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("keywords", "keywords", reader)
                1 -> {
                    enable =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enable", "enable", reader)
                    // Clears bit 1 (value 2), turning -1 into -3, which the check after the loop
                    // reads as enable having been supplied.
                    mask = mask and (2.inv())
                }
            }
        }
        reader.endObject()
        // Example: {"keywords":{"a":"b"},"enable":true} yields -3 and the direct constructor.
        // Without "enable" the mask stays -1 and the defaults path below runs, where the
        // placeholder false is replaced by the class default.
        if (mask == -3) {
            return ShortcutsPanel(
                keywords
                    ?: throw Util.missingProperty("keywords", "keywords", reader),
                enable!!,
            )
        } else {
            val localConstructor: Constructor<ShortcutsPanel> =
                this.constructorRef
                    ?: ShortcutsPanel::class.java.getDeclaredConstructor(
                        MutableMap::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            val keywordsArgument =
                keywords ?: throw Util.missingProperty("keywords", "keywords", reader)
            return localConstructor.newInstance(
                keywordsArgument,
                enable,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ShortcutsPanel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keywords")
        mapOfStringStringAdapter.toJson(writer, value.keywords)
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ShortcutsPanel" + ")"
}
