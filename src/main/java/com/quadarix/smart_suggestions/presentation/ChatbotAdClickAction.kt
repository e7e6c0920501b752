/*
 * Click callback for a chatbot ad: it opens the ad's click target through handleClickUrl, then
 * asks the SDK's ad interface to schedule a chatbot trigger from the ad's settings.
 */
package com.quadarix.smart_suggestions.presentation

import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdModel
import contacts.fetch.handleClickUrl

internal class ChatbotAdClickAction(private val url: String, private val model: CampaignAdModel, private val view: QuickSearchView, private val trackingId: String, private val settings: CampaignAdModel.ChatbotSettings) : () -> Unit  {
    override fun invoke() {
        handleClickUrl(
            this.url,
            this.model.actionType,
            this.model.clickURL,
            this.view.mCurrentPackage,
            this.view.mContext,
            trackingId
        )
        // The click moment is the trigger's start time, and a null package list is passed as an
        // empty list.
        DirectAdsSDK.adsAppInterface.scheduleChatbotTrigger(this.settings.packages ?: emptyList(), this.settings.textMessage, System.currentTimeMillis(), this.settings.triggerTimeoutInMs, this.model.id, null, this.view.mCurrentPackage)
    }
}
