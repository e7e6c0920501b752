/*
 * Parsed ad payload: the ad items plus their fixed positions, both required and with no defaults.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem

@JsonClass(generateAdapter = true)
class AdResponse(
    val ads: List<BobbleAdItem>,
    val fixedPositions: List<FixedPosition>,
)
