/*
 * Applies a server config response to the content preferences. handleResponse checks each optional
 * key on its own, and every read sits in its own try block, so a missing or badly typed field is
 * logged and skipped while later keys are still processed. Head-share sticker ids, the female-hair
 * layer flag, disabled accessories and expressions, and the sticker packs request interval go to
 * ContentPrefs, while watermark details go to StickerPrefs through handleWatermark. apply() is
 * called on both prefs objects only after all keys have been handled.
 */
package com.quadarix.bobblesdk.content.singleton

import com.quadarix.bobblesdk.content.model.api.Watermark
import com.quadarix.bobblesdk.content.preferences.ContentPrefs
import com.quadarix.bobblesdk.content.preferences.StickerPrefs
import com.quadarix.bobblesdk.content_core.util.WatermarkManager
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.utils.BLog
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

object ContentUserConfigHandler {

    /**
     * Parses the watermark with Gson and, only if valid() passes, preloads its image and then
     * stores url, x, y and width; an invalid watermark leaves the stored values untouched.
     */
    private fun handleWatermark(watermarkJSONObject: JSONObject) {
        val watermark = BobbleCoreSDK.getGson().fromJson(watermarkJSONObject.toString(), Watermark::class.java)
        if (watermark.valid()) {
            watermark.url?.let {
                // runBlocking holds the calling thread until the preload returns, so the prefs are
                // written only after it.
                runBlocking {
                    WatermarkManager.preloadWatermark(it)
                }
            }
            val stickerPrefs = StickerPrefs.getInstance()
            stickerPrefs.stickerWatermarkPosition = watermark.url
            stickerPrefs.stickerWatermarkXPosition = watermark.x
            stickerPrefs.stickerWatermarkYPosition = watermark.y
            stickerPrefs.stickerWatermarkWidthPosition = watermark.width
        }
    }

    /**
     * A value of "null" or an empty string clears the stored value by saving an empty string; any
     * other text is stored as it is.
     */
    private fun saveDisabledAccessories(accessories: String) {
        if ("null" != accessories && accessories.isNotEmpty())
            ContentPrefs.getInstance().disabledAccessories = accessories
        else
            ContentPrefs.getInstance().disabledAccessories = ""
    }

    /**
     * Same rule as saveDisabledAccessories: "null" or empty text clears the stored expressions.
     */
    private fun saveDisabledExpressions(expressions: String) {
        if ("null" != expressions && expressions.isNotEmpty())
            ContentPrefs.getInstance().disabledExpressions = expressions
        else
            ContentPrefs.getInstance().disabledExpressions = ""
    }

    fun handleResponse(response: JSONObject) {
        // If getInt fails, for example on a value of "abc", the exception is logged and the female
        // id and later keys are still handled.
        if (response.has("headShareMaleStickerId"))
            try {
                ContentPrefs.getInstance()
                    .setHeadShareId(
                        Gender.MALE,
                        response.getInt("headShareMaleStickerId")
                    )
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        if (response.has("headShareFemaleStickerId"))
            try {
                ContentPrefs.getInstance()
                    .setHeadShareId(
                        Gender.FEMALE,
                        response.getInt("headShareFemaleStickerId")
                    )
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        if (response.has("defaultStickerWatermarkDetails"))
            try {
                handleWatermark(response.getJSONObject("defaultStickerWatermarkDetails"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }

        if (response.has("showFemaleHairBelowCharacterLayer"))
            try {
                ContentPrefs.getInstance().isFemaleHeadBehindCharacter =
                    response.getBoolean("showFemaleHairBelowCharacterLayer")
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }

        if (response.has("disableStickerAccessories"))
            try {
                saveDisabledAccessories(response.getString("disableStickerAccessories"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }

        if (response.has("disableStickerExpressionsV2"))
            try {
                saveDisabledExpressions(response.getString("disableStickerExpressionsV2"))
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }


        // Only the interval is read inside run; apply() here runs even when the key is absent or
        // getLong fails.
        ContentPrefs.getInstance().run {
            if (response.has("defaultStickerPacksApiRequestInterval"))
                try {
                    defaultStickerPacksRequestInterval = response
                        .getLong("defaultStickerPacksApiRequestInterval")
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                }
            apply()
        }
        StickerPrefs.getInstance().apply()
    }
}
