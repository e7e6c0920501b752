package com.quadarix.bobbleapp.storyOfTheDay.model

import serialization.JsonKey

/**
 * Defaults cover lists (empty, never null), displayInterval (2) and numShares (0). Property names
 * differ from some keys: type reads "contentType" and rawResourceURL reads "rawResourcesURL". isAd
 * is the only var and has no JsonKey, so it can be changed after construction.
 */
data class Story(
    @JsonKey("id") val id: Long,
    var isAd: Boolean = false,
    @JsonKey("title") val title: String? = null,
    @JsonKey("contentType") val type: String? = null,
    @JsonKey("isHeadSupported") val isHeadSupported: Boolean? = null,
    @JsonKey("orientation") val orientation: String? = null,
    @JsonKey("fixedWidthFull") val fixedWidthFull: FixedWidthFull? = null,
    @JsonKey("fixedWidthMedium") val fixedWidthMedium: FixedWidthFull? = null,
    @JsonKey("fixedWidthSmall") val fixedWidthSmall: FixedWidthFull? = null,
    @JsonKey("shareCTAText") val shareCTAText: String? = null,
    @JsonKey("shareText") val shareText: String? = null,
    @JsonKey("duration") val duration: Long? = null,
    @JsonKey("rawResourcesURL") val rawResourceURL: String? = null,
    @JsonKey("textBubbles") val textBubbles: List<TextBubble> = listOf(),
    @JsonKey("ctaDetails") val ctaDetails: CtaDetails? = null,
    @JsonKey("actors") val actors: List<Actor> = listOf(),
    @JsonKey("notificationDetails") val notificationDetails: NotificationDetails? = null,
    @JsonKey("watermarkDetails") val watermarkDetails: WatermarkDetails? = null,
    @JsonKey("enableWatermark") val enableWatermark: Boolean? = null,
    @JsonKey("displayInterval") val displayInterval: Int? = 2,
    @JsonKey("numShares") val numShares: Int? = 0,
    @JsonKey("forceEnableStoryOfTheDayNotification") val forceEnableStoryOfTheDayNotification: Boolean? = null
)
