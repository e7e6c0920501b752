/*
 * A titled list of products that Moshi reads and writes through ProductsJsonAdapter.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Products(
    val products: List<Product>,
    val title: String
)
