package com.quadarix.smart_suggestions.data.smart_suggestion

import calsaren.models.SmartSuggestion
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdModel

/** A campaign ad of the app's own ad server, with its place in the response. */
data class BobbleAdItem(
    val campaignAdModel: CampaignAdModel,
    val position: Int,
    val placementId: String?,
    val requestId: String?,
) : SmartSuggestion() {
    override val isLoggable: Boolean get() = true
    override fun packageName(): String? = campaignAdModel.appPackageName
    override fun categories(): List<String> = campaignAdModel.categories
    override fun provider(): String? = campaignAdModel.provider
    override fun adType(): String = "campaign"
    override fun placementId(): String? = placementId
    override fun apiRequestIdentifier(): String? = requestId
    override fun internalAdId(): Int = campaignAdModel.id
    override fun clickTrackers(): List<Tracker> = campaignAdModel.trackers?.click ?: emptyList()
    override fun impressionTrackers(): List<Tracker> = campaignAdModel.trackers?.impression ?: emptyList()
}
