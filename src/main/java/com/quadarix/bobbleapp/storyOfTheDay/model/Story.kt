/*
 * Gson-mapped record of one story: content type, orientation, three fixed-width renditions sharing
 * the FixedWidthFull type, share texts, duration, raw resource URL, text bubbles, actors,
 * call-to-action, notification and watermark settings. Each property binds to the JSON key in its
 * SerializedName annotation, which differs from the property name for type and rawResourceURL.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default, so Kotlin callers must supply it. isAd has no SerializedName and is a
 * var, so it can be changed after construction. When not passed, displayInterval starts at 2,
 * numShares at 0, and both lists start empty.
 */
data class Story(
    @field:SerializedName("id") val id: Long,
    var isAd: Boolean = false,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("contentType") val type: String? = null,
    @field:SerializedName("isHeadSupported") val isHeadSupported: Boolean? = null,
    @field:SerializedName("orientation") val orientation: String? = null,
    @field:SerializedName("fixedWidthFull") val fixedWidthFull: FixedWidthFull? = null,
    @field:SerializedName("fixedWidthMedium") val fixedWidthMedium: FixedWidthFull? = null,
    @field:SerializedName("fixedWidthSmall") val fixedWidthSmall: FixedWidthFull? = null,
    @field:SerializedName("shareCTAText") val shareCTAText: String? = null,
    @field:SerializedName("shareText") val shareText: String? = null,
    @field:SerializedName("duration") val duration: Long? = null,
    @field:SerializedName("rawResourcesURL") val rawResourceURL: String? = null,
    @field:SerializedName("textBubbles") val textBubbles: List<TextBubble> = listOf(),
    @field:SerializedName("ctaDetails") val ctaDetails: CtaDetails? = null,
    @field:SerializedName("actors") val actors: List<Actor> = listOf(),
    @field:SerializedName("notificationDetails") val notificationDetails: NotificationDetails? = null,
    @field:SerializedName("watermarkDetails") val watermarkDetails: WatermarkDetails? = null,
    @field:SerializedName("enableWatermark") val enableWatermark: Boolean? = null,
    @field:SerializedName("displayInterval") val displayInterval: Int? = 2,
    @field:SerializedName("numShares") val numShares: Int? = 0,
    @field:SerializedName("forceEnableStoryOfTheDayNotification") val forceEnableStoryOfTheDayNotification: Boolean? = null
)
