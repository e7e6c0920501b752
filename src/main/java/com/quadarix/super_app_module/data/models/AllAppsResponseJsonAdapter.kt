/*
 * Reads and writes AllAppsResponse for Moshi. The required apps list is delegated to a List<App>
 * adapter, and the optional defaultSettings to its own adapter. fromJson records in mask0 whether
 * defaultSettings appeared. If it did not, the object is built through a defaults constructor,
 * found by reflection and cached in constructorRef, so the class's own default applies.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class AllAppsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AllAppsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("apps", "defaultSettings")

    private val listOfAppAdapter: JsonAdapter<List<App>> =
            moshi.adapter<List<App>>(Types.newParameterizedType(List::class.java, App::class.java),
            emptySet(), "apps")

    /**
     * Accepts a JSON null, unlike the list adapter, so defaultSettings may be explicitly null.
     */
    private val nullableDefaultSettingsAdapter: JsonAdapter<DefaultSettings?> =
            moshi.adapter(DefaultSettings::class.java, emptySet(), "defaultSettings")

    /**
     * Found on the first payload without defaultSettings, then reused; a race on first use only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AllAppsResponse>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AllAppsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AllAppsResponse {
        var apps: List<App>? = null
        var defaultSettings: DefaultSettings? = null
        // Bit 1 stands for defaultSettings and is cleared once that key is read, even when its
        // value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> apps = listOfAppAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apps",
                        "apps", reader)
                1 -> {
                    defaultSettings = nullableDefaultSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -3, which means defaultSettings was present, so the plain
        // constructor is called.
        return if (mask0 == -3) {
            // All parameters with defaults are set, invoke the constructor directly
            AllAppsResponse(
                apps = apps ?: throw Util.missingProperty("apps", "apps", reader),
                defaultSettings = defaultSettings
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, filling in the defaults
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: AllAppsResponse::class.java.getDeclaredConstructor(
                List::class.java, DefaultSettings::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // With mask0 still -1, the defaults constructor ignores the passed null and uses the
            // declared default for defaultSettings; a missing apps key throws before the call.
            constructor.newInstance(
                apps ?: throw Util.missingProperty("apps", "apps", reader),
                defaultSettings,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AllAppsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apps")
        listOfAppAdapter.toJson(writer, value.apps)
        writer.name("defaultSettings")
        // A null defaultSettings is passed on, and the writer's serializeNulls setting decides
        // whether the key appears.
        nullableDefaultSettingsAdapter.toJson(writer, value.defaultSettings)
        writer.endObject()
    }
}
