/*
 * Wraps one API sticker response as static Content, adding the pack id, translation locale and the
 * accessories, wigs and expressions passed in. Most overridden properties read straight from the
 * response on each access, while the public fields below copy response values once at
 * construction. previewUrl picks a fixed-width image for the device's screen density through
 * getFixedWidth, so it depends on the SDK's application context being available. generateCacheKey
 * feeds selected fields into the key builder in a fixed order.
 */
package com.quadarix.bobblesdk.content.model.pojo

import android.content.Context
import com.quadarix.bobblesdk.content.model.api.ApiSticker
import com.quadarix.bobblesdk.content.model.api.CustomHeadDetails
import com.quadarix.bobblesdk.content.model.api.CustomTextDetails
import com.quadarix.bobblesdk.content.model.api.FixedWidth
import com.quadarix.bobblesdk.content.model.api.WatermarkDetails
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.cache.CacheKeyBuilder
import com.quadarix.bobblesdk.content_core.cache.Cacheable
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.ThemeUtil

/**
 * Bobble Sticker
 * Represents a single static sticker
 * This class extends: @link [Content]
 *
 * @property apiResponse response received from the api
 */
 class BobbleSticker(
    private val apiResponse: ApiSticker,
    val translationLocale: String?,
    val packId: Int,
    override val accessories: List<Accessory>?,
    override val wigs: List<Wig>?,
    override val expressions: List<Expression>?
): Content(id = apiResponse.id, type = Content.ContentType.STATIC), Cacheable {

    override val contentType: String = BobbleStaticContentSDK.codeName
    override val gender: Gender
        get() = apiResponse.gender?.let { Gender.from(it) } ?: Gender.UNISEX
    override val impressionTrackers: List<Tracker>?
        get() = apiResponse.impressionTrackers
    override val rawResourcesUrl: String?
        get() = apiResponse.rawResourcesURL
    override val shareTrackers: List<Tracker>?
        get() = apiResponse.shareTrackers
    override val shareURL: String?
        get() = apiResponse.shareURL
    override val isOtfSupported: Boolean
        get() = apiResponse.customTextDetails != null && apiResponse.useUserProvidedText
    /**
     * Unlike the getters above, these values are read from the response once, when the sticker is
     * built.
     */
    val isHeadSupported = apiResponse.isHeadSupported
    internal val customHeadDetails = apiResponse.customHeadDetails
    internal val customTextDetails = apiResponse.customTextDetails
    internal val watermarkDetails = apiResponse.watermarkDetails
    val translatedOTFText = apiResponse.translatedOTFText
    val layers = apiResponse.layers
    val enableWatermark = apiResponse.enableWatermark
    val backgroundColor = apiResponse.backgroundColor
    val currentVersion = apiResponse.currentVersion
    val canUseMascotHead = apiResponse.useMascotHead

    override val previewUrl: String?
        get() = getFixedWidth(BobbleStaticContentSDK.applicationContext)?.getUrl()

    /**
     * xxhdpi and xxxhdpi both map to the full width, xhdpi to medium, hdpi to small, and any other
     * density to tiny.
     */
    private fun getFixedWidth(context: Context): FixedWidth? {
        val fixedWidth = when (ThemeUtil.getScreenResolution(context)) {
            "xhdpi" -> apiResponse.fixedWidthMedium
            "xxhdpi" -> apiResponse.fixedWidthFull
            "xxxhdpi" -> apiResponse.fixedWidthFull
            "hdpi" -> apiResponse.fixedWidthSmall
            else -> apiResponse.fixedWidthTiny
        }
        // If the density's choice is null, the fallback is small, then medium, then full; for
        // example, an xhdpi screen with no medium entry gets small. The result is null when the
        // chosen entry and all three fallbacks are absent.
        return fixedWidth ?: apiResponse.fixedWidthSmall ?: apiResponse.fixedWidthMedium
        ?: apiResponse.fixedWidthFull
    }

    /**
     * The fields and their order define the key, so adding, removing or reordering a put changes
     * every key this sticker produces.
     */
    override fun generateCacheKey(source: CacheKeyBuilder) {
        source.putInt(id)
        source.putCacheable(customHeadDetails)
        source.putString(rawResourcesUrl)
        source.putCacheable(watermarkDetails)
        source.putStringList(layers)
    }
    /**
     * Copied from the share URL once at construction.
     */
    override val shareText: String? = apiResponse.shareURL
}
