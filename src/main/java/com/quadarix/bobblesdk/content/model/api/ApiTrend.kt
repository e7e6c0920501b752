/*
 * Holds a single trend keyword that must be present and non-null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiTrend(val keyword: String)
