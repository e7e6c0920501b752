/*
 * Reads and writes Info objects as JSON with Moshi's streaming reader and writer. It matches three
 * keys by index and delegates Accessories, Anchors and boxed Boolean values to adapters resolved
 * from the Moshi instance. Unknown keys are skipped, and Info is built once the object closes.
 */
package com.quadarix.bobblesdk.content_core.model.accessory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.content_core.model.commondata.Accessories
import com.quadarix.bobblesdk.content_core.model.commondata.Anchors

class InfoJsonAdapter(moshi: Moshi) : JsonAdapter<Info>() {
    /**
     * selectName returns 0, 1 and 2 for these names in this order, and the when branches in
     * fromJson rely on that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessories",
        "anchors", "overrideAlpha")

    private val accessoriesAdapter: JsonAdapter<Accessories?> = moshi.adapter(Accessories::class.java,
        emptySet(), "accessories")

    private val anchorsAdapter: JsonAdapter<Anchors?> = moshi.adapter(Anchors::class.java,
        emptySet(), "anchors")

    /**
     * Boolean::class.javaObjectType picks the boxed adapter, letting a JSON null decode to a null
     * overrideAlpha.
     */
    private val overrideAlphaAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "overrideAlpha")

    /**
     * Capacity 26 matches the finished string: 21 characters of prefix, 4 of Info and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Info").append(')')
    }

    override fun fromJson(reader: JsonReader): Info {

        // All three start as null, so missing keys leave those properties null.
        var accessories: Accessories? = null
        var anchors: Anchors? = null
        var overrideAlpha: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accessories = this.accessoriesAdapter.fromJson(reader)

                1 -> anchors = this.anchorsAdapter.fromJson(reader)

                2 -> overrideAlpha = this.overrideAlphaAdapter.fromJson(reader)

                -1 -> {
                    // Unmatched names are not consumed by selectName, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached only after endObject, so a truncated object throws instead of yielding a partial
        // Info.
        return Info(accessories = accessories, anchors = anchors, overrideAlpha = overrideAlpha)
    }

    override fun toJson(writer: JsonWriter, value: Info?) {
        if (value == null) {
            // Writing null directly is refused; callers needing it must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessories")
        this.accessoriesAdapter.toJson(writer, value.accessories)
        writer.name("anchors");
        this.anchorsAdapter.toJson(writer, value.anchors)
        writer.name("overrideAlpha");
        this.overrideAlphaAdapter.toJson(writer, value.overrideAlpha)
        writer.endObject()
    }
}
