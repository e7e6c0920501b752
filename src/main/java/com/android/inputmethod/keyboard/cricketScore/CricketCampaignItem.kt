/*
 * One cricket campaign entry: images, click target, trackers, placements, text and a share
 * template whose tournament placeholder getShareMessage fills in.
 */
package com.android.inputmethod.keyboard.cricketScore

import com.quadarix.bobbleapp.model.ImpressionTracker

data class CricketCampaignItem(

    val bannerImageURL: String?,
    val clickTrackers: List<ImpressionTracker>?,

    val clickURL: String?,

    val distributionPercentage: Int?,

    val id: String?,

    val impressionTrackers: List<ImpressionTracker>?,

    val logoImageURL: String?,

    val placements: List<String>?,

    val text: String?,

    val scoreShareMessage: String?
) {

    /**
     * Returns null without a template, otherwise replaces every placeholder: "Watch
     * __TOURNAMENT_NAME__" with "Cup" gives "Watch Cup".
     */
    fun getShareMessage(matchName: String): String? {
        return scoreShareMessage?.let { shareMessage ->
            if (shareMessage.contains("__TOURNAMENT_NAME__")) {
                shareMessage.replace("__TOURNAMENT_NAME__", matchName)
            } else {
                scoreShareMessage
            }
        }
    }
}
