package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

/**
 * Intent Data class
 */
@JsonClass(generateAdapter = true)
data class Intent(
        val id: Int = -1,
        val name: String? = null
)
