/*
 * Reads and writes a Products object through Moshi. fromJson collects the product list and the
 * title key by key, skips unknown keys, and builds Products only after the object closes. toJson
 * writes both keys in that order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductsJsonAdapter(moshi: Moshi) : JsonAdapter<Products>() {
    /**
     * In fromJson, index 0 selects products and index 1 selects title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products", "title")

    private val listOfProductAdapter: JsonAdapter<List<Product>> =
            moshi.adapter<List<Product>>(Types.newParameterizedType(List::class.java, Product::class.java),
            emptySet(), "products")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "title")

    /**
     * Capacity 30 is the length of GeneratedJsonAdapter(Products).
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Products").append(')')
        }

    override fun fromJson(reader: JsonReader): Products {
        var products: List<Product>? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both fields are required: an explicit JSON null fails here with unexpectedNull,
                // and a missing key fails later with missingProperty.
                0 -> products = listOfProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
                    "products", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                    reader)
            }
        }
        reader.endObject()
        // The missing-key checks run after endObject, so the two keys may arrive in any order.
        return Products(
            products = products ?: throw Util.missingProperty("products", "products", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Products?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("products")
        listOfProductAdapter.toJson(writer, value_.products)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
