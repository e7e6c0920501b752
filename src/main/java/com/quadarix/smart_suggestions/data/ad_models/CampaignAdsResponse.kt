/*
 * Holds a campaign response's ad list and fixed positions, each defaulting to an empty list.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignAdsResponse(
        val ads: List<CampaignAdModel> = emptyList(),
        val fixedPositions: List<FixedPosition> = emptyList()
)
