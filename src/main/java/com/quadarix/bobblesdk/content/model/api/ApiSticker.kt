/*
 * Holds one sticker as read from JSON, with its size variants, text, head, watermark and tracker
 * details, and only its id required.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.model.Tracker

/**
 * Moshi generates the adapter for this class. Fields missing from the JSON take their Kotlin
 * defaults, so useMascotHead and useUserProvidedText are true and isHeadSupported and
 * enableWatermark are false unless set. Because id has no default, JSON without an id fails to
 * parse.
 */
@JsonClass(generateAdapter = true)
data class ApiSticker(
    val id: Int,
    val currentVersion: Int? = null,
    val backgroundColor: String? = null,
    val fixedWidthTiny: FixedWidth? = null,
    val fixedWidthSmall: FixedWidth? = null,
    val fixedWidthMedium: FixedWidth? = null,
    val fixedWidthFull: FixedWidth? = null,
    val provider: String? = null,
    val shareURL: String? = null,
    val url: String? = null,
    val useMascotHead: Boolean = true,
    val useUserProvidedText: Boolean = true,
    val customTextDetails: CustomTextDetails? = null,
    val rawResourcesURL: String? = null,
    val translatedOTFText: String? = null,
    val customHeadDetails: CustomHeadDetails? = null,
    val gender: String? = null,
    val isHeadSupported: Boolean = false,
    val watermarkDetails: WatermarkDetails? = null,
    val layers: List<String>? = null,
    val enableWatermark: Boolean = false,
    val impressionTrackers: List<Tracker>? = null,
    val shareTrackers: List<Tracker>? = null
)
