package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

/** A product category of a super app. */
@JsonClass(generateAdapter = true)
data class Category(
    val name: String?,
    val id: Int,
)
