/*
 * Reads and writes Accessory objects as JSON through Moshi's streaming API. Each field name is
 * matched by index against a fixed options table. Each value is decoded by a per-type delegate
 * adapter resolved from the Moshi instance. The collected values go to the Accessory constructor
 * once the object closes. Writing emits all eight keys in the same order as the table.
 */
package com.quadarix.bobblesdk.content_core.model.accessory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessoryJsonAdapter(moshi: Moshi) : JsonAdapter<Accessory>() {
    /**
     * The order here fixes the indices selectName returns, and the when branches in fromJson
     * depend on it, so reordering names means reordering branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disableFaceComponents",
        "gender", "id", "images", "info", "name", "previewImageURL",
        "type")

    /**
     * The Any delegate lets disableFaceComponents take whatever JSON shape arrives, such as a map,
     * list or primitive.
     */
    private val objectAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java,
        emptySet(), "disableFaceComponents")

    /**
     * One String delegate serves gender, name, previewImageURL and type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "gender")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null decodes to a null id
     * instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val imagesAdapter: JsonAdapter<Images?> = moshi.adapter(Images::class.java, emptySet(),
        "images")

    private val infoAdapter: JsonAdapter<Info?> = moshi.adapter(Info::class.java, emptySet(), "info")

    /**
     * Capacity 31 matches the finished string: 21 characters of prefix, 9 of Accessory and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Accessory").append(')')
    }

    override fun fromJson(reader: JsonReader): Accessory {

        // Every local starts as null, so a key missing from the JSON leaves that property null.
        var disableFaceComponents: Any? = null
        var gender: String? = null
        var id: Int? = null
        var images: Images? = null
        var info: Info? = null
        var name: String? = null
        var previewImageURL: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key simply overwrites the earlier value, so the last occurrence wins.
                0 -> disableFaceComponents = this.objectAdapter.fromJson(reader)

                1 -> gender = this.stringAdapter.fromJson(reader)

                2 -> id = this.integerAdapter.fromJson(reader)

                3 -> images = this.imagesAdapter.fromJson(reader)

                4 -> info = this.infoAdapter.fromJson(reader)

                5 -> name = this.stringAdapter.fromJson(reader)

                6 -> previewImageURL = this.stringAdapter.fromJson(reader)

                7 -> type = this.stringAdapter.fromJson(reader)


                -1 -> {
                    // selectName returns -1 for an unknown name without consuming it, so the name
                    // is skipped before its value; otherwise the reader would stall on that token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Built only after endObject succeeds, so an unclosed or malformed object throws before
        // any Accessory exists.
        return Accessory(disableFaceComponents = disableFaceComponents, gender = gender,
            id = id, images = images, info = info, name = name, previewImageURL = previewImageURL,
            type = type)
    }

    override fun toJson(writer: JsonWriter, value: Accessory?) {
        if (value == null) {
            // A null value cannot be written here; wrapping this adapter with nullSafe handles
            // null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disableFaceComponents")
        this.objectAdapter.toJson(writer, value.disableFaceComponents)
        writer.name("gender");
        this.stringAdapter.toJson(writer, value.gender)
        writer.name("id");
        this.integerAdapter.toJson(writer, value.id)
        writer.name("images");
        this.imagesAdapter.toJson(writer, value.images)
        writer.name("info");
        this.infoAdapter.toJson(writer, value.info)
        writer.name("name");
        this.stringAdapter.toJson(writer, value.name)
        writer.name("previewImageURL");
        this.stringAdapter.toJson(writer, value.previewImageURL)
        writer.name("type");
        this.stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
