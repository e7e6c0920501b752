package com.quadarix.bobblesdk.poptext.model

import com.quadarix.bobblesdk.core.model.Tracker
import fb.c_2

/**
 * Language codes default to an empty list but stay nullable and reassignable, so callers must
 * check for both null and empty. A null enableWatermark is distinct from false.
 */
data class PopTextModelItem(
    @c_2("id")
    val styleId: Int,
    @c_2("font")
    val font: Font?,
    @c_2("shadow")
    val shadow: Shadow?,
    @c_2("stroke1")
    val stroke1: Stroke1?,
    @c_2("stroke2")
    val stroke2: Stroke2?,
    @c_2("stroke3")
    val stroke3: Stroke3?,
    @c_2("keywords")
    val keywords: List<String>,
    @c_2("backgroundImageURL")
    val backgroundImageURL: String?,
    @c_2("enableWatermark")
    val enableWatermark: Boolean?,
    @c_2("customTextDetails")
    val customTextDetails: CustomTextDetails?,
    @c_2("languageCodes")
    var supportedLanguageCodeList: List<String>? = ArrayList(),
    @c_2("impressionTrackers")
    val impressionTrackers: List<Tracker>?,
    @c_2("shareTrackers")
    val shareTrackers: List<Tracker>?
)
