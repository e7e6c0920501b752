/*
 * Reads and writes a ProductsResponse through Moshi; title is optional and products is required.
 * fromJson fills both locals while walking the object, skips unrecognised keys, and constructs the
 * result after endObject. toJson writes title, then products.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsResponse>() {
    /**
     * Key order is the reverse of ProductsJsonAdapter's: index 0 is title, index 1 is products.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "products")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "title")

    private val listOfProductAdapter: JsonAdapter<List<Product>> =
            moshi.adapter<List<Product>>(Types.newParameterizedType(List::class.java, Product::class.java),
            emptySet(), "products")

    /**
     * 38 is the length of GeneratedJsonAdapter(ProductsResponse).
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ProductsResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): ProductsResponse {
        var title: String? = null
        var products: List<Product>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null and an absent key both leave title null.
                0 -> title = nullableStringAdapter.fromJson(reader)
                // products rejects an explicit null here, and an absent key fails after endObject
                // with missingProperty.
                1 -> products = listOfProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
                    "products", reader)
            }
        }
        reader.endObject()
        return ProductsResponse(
            title = title,
            products = products ?: throw Util.missingProperty("products", "products", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductsResponse?) {
        if (value_ == null) throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("products")
        listOfProductAdapter.toJson(writer, value_.products)
        writer.endObject()
    }
}
