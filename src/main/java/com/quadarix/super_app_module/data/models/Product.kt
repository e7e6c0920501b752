package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

/**
 * A product offered by a super app, with its prices, pictures per theme and the actions a tap
 * runs. trackers, vendor and id may be left out.
 */
@JsonClass(generateAdapter = true)
data class Product(
    val discountedPercentage: String?,
    val discountedPrice: String,
    val icon: Map<String, String>,
    val image: Map<String, String>,
    val originalPrice: String?,
    val actions: List<Action>,
    val name: String,
    val trackers: Trackers? = null,
    val vendor: Vendor? = null,
    val id: String? = null,
)
