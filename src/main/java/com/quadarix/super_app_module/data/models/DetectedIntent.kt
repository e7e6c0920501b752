/*
 * Holds optional brand and keyword lists plus category, subCategory and type strings, each
 * defaulting to null.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetectedIntent(
    val brands: List<String>? = null,

    val category: String? = null,

    val keywords: List<String>? = null,

    val subCategory: String? = null,

    val type: String? = null
)
