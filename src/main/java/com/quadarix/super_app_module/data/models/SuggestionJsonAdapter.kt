/*
 * Reads and writes Suggestion as a JSON object with "id", "name", "products" and "title". On read,
 * each value goes through a Moshi adapter, and a bit mask records which of the two defaulted
 * parameters, id and name, appeared. If both did, the public constructor is called. Otherwise a
 * reflected constructor that takes the mask is looked up once, cached in a volatile field and
 * invoked, so the class supplies the defaults. Writing emits the four names in a fixed order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuggestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Suggestion>() {
    @Volatile private var constructorRef: Constructor<Suggestion>? = null

    private val options = JsonReader.Options.of("id", "name", "products", "title")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by name and title, since both are nullable strings with no qualifiers.
     */
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val listOfProductAdapter =
        moshi.adapter<List<Product>>(
            Types.newParameterizedType(
                MutableList::class.java,
                Product::class.java,
            ),
            emptySet(), "products",
        )

    override fun fromJson(reader: JsonReader): Suggestion {
        var id: Int? = null
        var name: String? = null
        var products: List<Product>? = null
        var title: String? = null
        // Each bit still set marks a defaulted parameter that was absent from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id is accepted and still clears bit 0, so an explicit null
                // overrides the default instead of triggering it.
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 ->
                    products =
                        listOfProductAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("products", "products", reader)
                // Title has no default, so it touches no mask bit; whether absent or null, it
                // stays null.
                3 -> title = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared (-1 & ~1 & ~2). Example:
        // {"id":7,"name":"a","products":[]} takes this branch, while {"products":[]} keeps the
        // mask at -1 and goes through the defaults constructor.
        if (mask == -4) {
            return Suggestion(
                id,
                name,
                products
                    ?: throw Util.missingProperty("products", "products", reader),
                title,
            )
        } else {
            val localConstructor: Constructor<Suggestion> =
                this.constructorRef
                    ?: Suggestion::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType,
                        String::class.java,
                        MutableList::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Products is checked on this path too, because the defaults constructor also needs it
            // and it has no default to fall back on.
            val productsArgument =
                products ?: throw Util.missingProperty("products", "products", reader)
            return localConstructor.newInstance(
                id,
                name,
                productsArgument,
                title,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Suggestion?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("products")
        listOfProductAdapter.toJson(writer, value.products)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "Suggestion" + ")"
}
