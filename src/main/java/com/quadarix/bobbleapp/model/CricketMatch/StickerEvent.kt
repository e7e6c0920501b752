/*
 * Carries a sticker event's nullable fields, keeping trackers as raw JSON arrays.
 */
package com.quadarix.bobbleapp.model.CricketMatch

import org.json.JSONArray

data class StickerEvent(
    val event: String?,
    val url: String?,
    val stickerWebpUrl: String?,
    val stickerGifUrl:String?,
    val impressionTrackers : JSONArray?,
    val shareTrackers : JSONArray?,
    val brandCampaignId: String?,
    val displayDurationMs : Int?
) {
    override fun toString(): String {
        // Shows only event and url; nulls print as null.
        return "Event { \"event\" : $event , \"url \" : $url}"
    }
}
