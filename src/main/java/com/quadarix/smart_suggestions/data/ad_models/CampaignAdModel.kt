/*
 * Describes one campaign ad decoded from JSON by Moshi, with nested types for package filters,
 * click and impression trackers, and chatbot trigger settings. Fields with Kotlin defaults take
 * those values when their key is absent. Non-null fields without defaults, such as id, must be
 * present or decoding fails.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.model.Tracker

@JsonClass(generateAdapter = true)
data class CampaignAdModel(
    val bannerURL: String?,
    val clickURL: String?,
    val ctaText: String?,
    val description: String?,
    val actionType: String?,
    val iconURL: String?,
    val id: Int,
    val packageFilters: PackageFilters?,
    val title: String?,
    val appPackageName: String?,
    val trackers: AdTrackers?,
    val enableInNonTypingState: Boolean = true,
    val enableInTypingState: Boolean = true,
    val categories: List<String> = emptyList(),
    val appPackageCategory: String?,
    val chatbotSettings: ChatbotSettings?,
    val providerIconURL: String? = null,
    val providerIconAspectRatio: Float = 1.0f,
    val intentIds: List<Int> = emptyList(),
    val deeplink: String? = null,
    val titleLong: String? = null,
    val subTitle: String? = null,
    val nonTypingStateImpressionDecayCount: Int? = null,
    val provider: String? = null
) {
    /**
     * Both lists are nullable, so an absent list and an empty list remain distinct values.
     */
    @JsonClass(generateAdapter = true)
    data class PackageFilters(
        val blacklisted: List<String>?,
        val whitelisted: List<String>?,
    )

    /**
     * Missing click or impression arrays decode to empty lists, so callers can iterate without
     * null checks.
     */
    @JsonClass(generateAdapter = true)
    data class AdTrackers(
        val click: List<Tracker> = emptyList(),
        val impression: List<Tracker> = emptyList(),
    )

    /**
     * triggerTimeoutInMs is non-null with no default, so a chatbotSettings object lacking it fails
     * to decode.
     */
    @JsonClass(generateAdapter = true)
    data class ChatbotSettings(
        val packages: List<String>?,
        val textMessage: String?,
        val triggerTimeoutInMs: Long,
    )
}
