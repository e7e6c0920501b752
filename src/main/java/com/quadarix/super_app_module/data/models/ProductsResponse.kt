/*
 * Like Products, but the title may be null while the product list stays required.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsResponse(
    val title: String?,
    val products: List<Product>
)
