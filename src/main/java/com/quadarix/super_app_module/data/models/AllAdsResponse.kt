/*
 * Wraps a required ads list, held in a mutable property.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AllAdsResponse(
    public var ads: List<Ad>
)
