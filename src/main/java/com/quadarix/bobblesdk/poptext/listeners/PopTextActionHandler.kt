/*
 * Drives one shared PopTextUtil through a pop-text session. setUpPopTextView picks a random style
 * for a language, getPopTextPreview renders it and logs impressions, getShareablePopText turns it
 * into a shareable result and logs shares, and clearPopText resets the util and drops it. Whether
 * the session is enabled lives in PopTextData.popTextEnableSession, which
 * updatePopTextCurrentSession sets. A mapped style, when set, wins over the randomly chosen model
 * item for trackers and for the current selection.
 */
package com.quadarix.bobblesdk.poptext.listeners

import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.Keep

import com.google.gson.Gson
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.It
import com.quadarix.bobblesdk.core.utils.Optional
import com.quadarix.bobblesdk.core.utils.ResourceUtils
import com.quadarix.bobblesdk.poptext.PoptextBobbleContent
import com.quadarix.bobblesdk.poptext.R
import com.quadarix.bobblesdk.poptext.model.PopTextModelItem
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference
import com.quadarix.bobblesdk.poptext.utils.PopTextData
import com.quadarix.bobblesdk.poptext.utils.PopTextEvents
import com.quadarix.bobblesdk.poptext.utils.PopTextUtil

import java.util.Random

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Keep
object PopTextActionHandler {
    var mPopTextUtil: PopTextUtil? = PopTextUtil()
    var rand: Random = Random()

    @JvmStatic
    fun clearPopText() {
        // Resets the per-session fields, then drops the util. Until setUpPopTextView creates a new
        // one, previews and shares return Optional.None.
        mPopTextUtil?.run {
            mPopTextModelItem = null
            mTypeface = null
            PopTextData.popTextEnableSession = false
            forBrandingOnly = false
            isStyleSetFromWhiteList = false
        }
        mPopTextUtil = null
    }

    @JvmStatic
    fun getPopTextPreview(
        text: String,
        context: Context,
        maxWidth: Int,
        maxHeight: Int
    ): Optional<Pair<String, Bitmap>>? {
        // A cleared util gives Optional.None rather than null, and runBlocking below blocks the
        // caller until the preview is generated.
        if (mPopTextUtil == null) return Optional.None
        var previewData: Optional<Pair<String, Bitmap>>? = null
        runBlocking {
            previewData = mPopTextUtil?.generatePopTextPreview(text, context, maxWidth, maxHeight)
        }
        // Without an enabled session, the preview is only shown when it is not for branding only
        if (!PopTextData.popTextEnableSession && mPopTextUtil?.forBrandingOnly != false) {
            return Optional.None
        }
        // Impressions are logged only for a real preview, using the mapped style's trackers and
        // otherwise the model item's.
        if (previewData != Optional.None) {
            if (mPopTextUtil?.mPopTextMappedStyle != null) {
                Tracker.logMultiple(mPopTextUtil?.mPopTextMappedStyle?.impressionTrackers)
            } else {
                mPopTextUtil?.mPopTextModelItem?.let {
                    Tracker.logMultiple(it.impressionTrackers)
                }
            }
        }
        return previewData
    }

    @JvmStatic
    fun onDismissEvent(otfText: String, dismissReason: String) {
        mPopTextUtil?.let {
            PopTextEvents.onDismiss(
                otfText,
                dismissReason,
                it.currentStyleId
            )
        }
    }

    @JvmStatic
    fun onDisplayEvent() {
        mPopTextUtil?.let {
            // Uses the mapped style's trackers first and falls back to the model item's.
            PopTextEvents.onDisplay(
                it.currentStyleId,
                tracker = it.mPopTextMappedStyle?.impressionTrackers
                    ?: mPopTextUtil?.mPopTextModelItem?.impressionTrackers
            )
        }
    }

    @JvmStatic
    fun onSettingChange(isChecked: Boolean) {
        // Stores the new enable flag, recomputes the visibility scope, and then marks the setting
        // as changed by hand before reporting the event.
        with(PopTextPreference) { PopTextPreference.pref.setPopTextEnable(isChecked) }
        PopTextData.updateVisibilityScope()
        with(PopTextPreference) { PopTextPreference.pref.setPopTextSettingChangeManually(true) }
        PopTextEvents.onSettingChange(isChecked)
    }

    @JvmStatic
    fun setUpPopTextView(languageCode: String): Boolean {
        // Recreates the util after clearPopText so that a new session can start.
        if (mPopTextUtil == null) {
            mPopTextUtil = PopTextUtil()
        }
        if (!PopTextData.popTextEnableSession) return false
        // A style that is already chosen is kept for the session and is not picked again.
        if (mPopTextUtil?.mPopTextModelItem != null) return true
        val popTextStyles = PopTextData.getPopTextStyle(languageCode)
        // With no styles for the language, no model is set, yet setup still reports success.
        if (It.isEmptyList(popTextStyles)) {
            mPopTextUtil?.mPopTextModelItem = null
            return true
        }
        // Picks an index in [0, size). For example, 3 styles give 0, 1 or 2.
        val index = rand.nextInt(popTextStyles!!.size)
        mPopTextUtil?.languageCode = languageCode
        if (PopTextData.isPopTextEnable) {
            val model = popTextStyles[index]
            mPopTextUtil?.mPopTextModelItem = model
            // Fetches the font typeface in the background on the application scope, and the result
            // is not used here.
            BobbleCoreSDK.applicationScope.launch {
                model.font?.url?.let {
                    BobbleCoreSDK.getFontDownloader()?.getFontTypeface(it, -1)
                }
            }
        } else {
            // When pop text is off, decay logic marks the util as branding only, with no model
            // item. getPopTextPreview then withholds the preview while the session is not enabled.
            if (PopTextData.isDecayLogicEnable)
                mPopTextUtil?.forBrandingOnly = true
            mPopTextUtil?.mPopTextModelItem = null
        }
        return true
    }

    @JvmStatic
    fun updatePopTextSessionCount(paste: Boolean) {
        // Updates the stored session count before recomputing whether the current session is
        // enabled.
        PopTextData.updatePopTextSessionCount(paste)
        updatePopTextCurrentSession(paste)
    }


    fun createPopText(
        text: String,
        popTextStyleJson: String
    ): Content {
        // Gson parses the style JSON into a PopTextModelItem, and malformed JSON throws.
        val popTextData = Gson().fromJson(popTextStyleJson, PopTextModelItem::class.java)
        return PoptextBobbleContent(popTextData, text)
    }

    fun seedPopText(context: Context) {
        // Stores the bundled raw pop_text resource text as the seeded style value.
        with(PopTextPreference) { PopTextPreference.pref.setSeededPopTextValue(ResourceUtils.getResourceString(
                context,
                R.raw.pop_text
            )) }
    }

    fun seedWhiteListPopTextJSON(context: Context) {
        with(PopTextPreference) { PopTextPreference.pref.setSeedWhiteListedWordPopText(ResourceUtils.getResourceString(
                context,
                R.raw.white_list_pop_text
            )) }
    }

    @JvmStatic
    suspend fun getShareablePopText(text: String, context: Context) = coroutineScope {
        // Gives Optional.None when the util is cleared. Share trackers come from the mapped style
        // first, then from the model item.
        mPopTextUtil?.run {
            val fileData = bitmapToUriConverter(text, context)
            if (fileData != Optional.None) {
                PopTextEvents.onShared(
                    text,
                    currentStyleId,
                    isWaterMarkUsed,
                    mPopTextMappedStyle?.shareTrackers ?: mPopTextModelItem?.shareTrackers
                )
            }
            // The watermark flag is reset after every share attempt, whether or not a file was
            // produced.
            isWaterMarkUsed = 0
            fileData
        } ?: Optional.None
    }

    @JvmStatic
    fun updatePopTextCurrentSession(paste: Boolean) {
        // True only when the kill-switch flag and paste are both true. For example, true and false
        // give false.
        PopTextData.popTextEnableSession = PopTextData.isPopTextKillSwitchEnable && paste
    }

    @JvmStatic
    fun isKillSwitchEnable(): Boolean {
        return with(PopTextPreference) { PopTextPreference.pref.popTextKillSwitchEnable }
    }

    @JvmStatic
    fun isPopTextEnable(): Boolean {
        return with(PopTextPreference) { PopTextPreference.pref.isPopTextEnable }
    }

    /**
     * The mapped style takes precedence over the randomly chosen model item.
     */
    fun getCurrentSelectedPopTextStyle(): PopTextModelItem? =
        mPopTextUtil?.mPopTextMappedStyle ?: mPopTextUtil?.mPopTextModelItem
}
