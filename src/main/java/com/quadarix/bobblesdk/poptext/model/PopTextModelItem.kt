/*
 * Maps one pop-text style from JSON through Gson keys, so id fills styleId and languageCodes fills
 * supportedLanguageCodeList. Font, shadow, strokes, background image, watermark flag, text details
 * and trackers are all nullable, so callers must check each one.
 */
package com.quadarix.bobblesdk.poptext.model

import com.quadarix.bobblesdk.core.model.Tracker
import com.google.gson.annotations.SerializedName

/**
 * keywords is the only list that is never nullable. supportedLanguageCodeList is the only var, and
 * its empty-list default applies when this constructor is called directly.
 */
data class PopTextModelItem(
    @SerializedName("id")
    val styleId: Int,
    @SerializedName("font")
    val font: Font?,
    @SerializedName("shadow")
    val shadow: Shadow?,
    @SerializedName("stroke1")
    val stroke1: Stroke1?,
    @SerializedName("stroke2")
    val stroke2: Stroke2?,
    @SerializedName("stroke3")
    val stroke3: Stroke3?,
    @SerializedName("keywords")
    val keywords: List<String>,
    @SerializedName("backgroundImageURL")
    val backgroundImageURL: String?,
    @SerializedName("enableWatermark")
    val enableWatermark: Boolean?,
    @SerializedName("customTextDetails")
    val customTextDetails: CustomTextDetails?,
    @SerializedName("languageCodes")
    var supportedLanguageCodeList: List<String>? = ArrayList(),
    @SerializedName("impressionTrackers")
    val impressionTrackers: List<Tracker>?,
    @SerializedName("shareTrackers")
    val shareTrackers: List<Tracker>?
)
