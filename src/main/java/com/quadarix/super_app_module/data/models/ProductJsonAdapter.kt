/*
 * Converts one Product to and from JSON through Moshi, handing each field to a sub-adapter built
 * once from the Moshi instance. fromJson walks the object key by key against options. It rejects
 * an explicit null for a non-nullable field at once, and a missing required key only after the
 * object closes. The mask0 bitmask records whether trackers, vendor and id appeared. If all three
 * did, Product's constructor is called directly; otherwise a mask-taking constructor is looked up
 * once, cached in constructorRef and reused. toJson writes all ten properties back in a fixed
 * order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this exact order; an unlisted key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("discountedPercentage",
            "discountedPrice", "icon", "image", "originalPrice", "actions", "name", "trackers",
            "vendor", "id")

    /**
     * Shared by discountedPercentage, originalPrice and id; a JSON null comes back as null and is
     * stored unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "discountedPercentage")

    /**
     * Serves discountedPrice and name, which must not be null: fromJson turns a null result into
     * an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "discountedPrice")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "icon")

    private val listOfActionAdapter: JsonAdapter<List<Action>> =
            moshi.adapter<List<Action>>(Types.newParameterizedType(List::class.java, Action::class.java),
            emptySet(), "actions")

    private val nullableTrackersAdapter: JsonAdapter<Trackers?> =
            moshi.adapter<Trackers?>(Trackers::class.java, emptySet(), "trackers")

    private val nullableVendorAdapter: JsonAdapter<Vendor?> =
            moshi.adapter<Vendor?>(Vendor::class.java, emptySet(), "vendor")

    @Volatile
    private var constructorRef: Constructor<Product>? = null

    /**
     * Capacity 29 is the exact length of GeneratedJsonAdapter(Product).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Product").append(')')
    }

    override fun fromJson(reader: JsonReader): Product {
        var discountedPrice: String? = null
        var icon: Map<String, String>? = null
        var image: Map<String, String>? = null
        var actions: List<Action>? = null
        var name: String? = null
        reader.beginObject()
        var discountedPercentage: String? = null
        var originalPrice: String? = null
        var trackers: Trackers? = null
        var vendor: Vendor? = null
        var id: String? = null
        // All bits start set; bits 7, 8 and 9 are cleared when trackers, vendor and id are read,
        // matching those parameters' positions in Product's constructor.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are skipped so the reader
                    // lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> discountedPercentage = nullableStringAdapter.fromJson(reader)
                // A JSON null fails here with unexpectedNull; a key that never appears is caught
                // only after endObject, by missingProperty.
                1 -> discountedPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("discountedPrice",
                    "discountedPrice", reader)
                2 -> icon = mapOfStringStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("icon", "icon", reader)
                3 -> image = mapOfStringStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)
                4 -> originalPrice = nullableStringAdapter.fromJson(reader)
                5 -> actions = listOfActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actions", "actions", reader)
                6 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                7 -> {
                    trackers = nullableTrackersAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed on instead of a default.
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    vendor = nullableVendorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // -897 equals ~0x380, meaning bits 7, 8 and 9 were all cleared. If vendor is absent, mask0
        // ends as -641 and the else branch runs.
        if (mask0 == -897) {
            return Product(
                discountedPercentage = discountedPercentage,
                discountedPrice = discountedPrice ?: throw Util.missingProperty("discountedPrice",
                        "discountedPrice", reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader),
                originalPrice = originalPrice,
                actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                trackers = trackers,
                vendor = vendor,
                id = id
            )
        } else {
            // Kotlin's default-argument constructor takes the ten values, then the Int mask and a
            // marker; for a parameter with a default, a set bit makes it use that default instead
            // of the passed value.
            @Suppress("UNCHECKED_CAST") 
            val localConstructor: Constructor<Product> = this.constructorRef ?:
                Product::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Map::class.java, Map::class.java, String::class.java, List::class.java,
                String::class.java, Trackers::class.java, Vendor::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Required fields are checked here the same way as on the direct path; the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                discountedPercentage,
                discountedPrice ?: throw Util.missingProperty("discountedPrice", "discountedPrice", reader),
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                image ?: throw Util.missingProperty("image", "image", reader),
                originalPrice,
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                trackers,
                vendor,
                id,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Product?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in options order; Moshi's JsonWriter drops a null value along with its
        // name unless serializeNulls is on.
        writer.beginObject()
        writer.name("discountedPercentage")
        nullableStringAdapter.toJson(writer, value_.discountedPercentage)
        writer.name("discountedPrice")
        stringAdapter.toJson(writer, value_.discountedPrice)
        writer.name("icon")
        mapOfStringStringAdapter.toJson(writer, value_.icon)
        writer.name("image")
        mapOfStringStringAdapter.toJson(writer, value_.image)
        writer.name("originalPrice")
        nullableStringAdapter.toJson(writer, value_.originalPrice)
        writer.name("actions")
        listOfActionAdapter.toJson(writer, value_.actions)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("trackers")
        nullableTrackersAdapter.toJson(writer, value_.trackers)
        writer.name("vendor")
        nullableVendorAdapter.toJson(writer, value_.vendor)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
