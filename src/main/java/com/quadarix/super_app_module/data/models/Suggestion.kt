/*
 * Suggestion record: optional id and name, a required product list, and a nullable title with no
 * default.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Suggestion(
    val id: Int? = null,
    val name: String? = null,
    val products: List<Product>,
    val title: String?
) {
}
