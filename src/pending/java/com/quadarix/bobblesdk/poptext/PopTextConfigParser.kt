package com.quadarix.bobblesdk.poptext

import android.content.SharedPreferences
import com.quadarix.bobblesdk.content_core.util.WatermarkManager
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog.printStackTrace
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference
import com.quadarix.bobblesdk.poptext.utils.PopTextData
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject

object PopTextConfigParser {
    /**
     * Every key is optional and has its own try block, so one bad value is only logged and the
     * other keys still apply.
     */
    fun handlePopTextConfig(response: JSONObject){
        val pref = PopTextPreference.pref

        if (response.has("transparentStickerMaxFilesize")) {
            try {
                val transparentStickerMaxFilesize = response.getLong("transparentStickerMaxFilesize")
                PopTextPreference.setShareablePopTextMaxSizeInKb(pref,transparentStickerMaxFilesize)
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }

        if (response.has("enablePopText")) {
            try {
                val isPopTextKillSwitchEnable = response.getBoolean("enablePopText")
                PopTextPreference.setPopTextKillSwitchEnable(pref,isPopTextKillSwitchEnable)
                // The value is saved first and PopTextData is refreshed afterwards; the settings
                // below follow the same order.
                PopTextData.updateVisibilityScope()
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }

        if (response.has("popTextStylesAPIInterval")) {
            try {
                val intervalInMillis = response.getLong("popTextStylesAPIInterval")
                PopTextPreference.setApiCallInterval(pref,intervalInMillis)
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }

        if (response.has("popTextSetings")) {
            try {
                // If this is not an object, every nested setting is skipped; otherwise each nested
                // key fails on its own.
                val popTextObject = response.getJSONObject("popTextSetings")

                if (popTextObject.has("maxCharacterCount")) {
                    try {
                        val maxText = popTextObject.getInt("maxCharacterCount")
                        PopTextPreference.setPopTextMaxLimit(pref,maxText)
                        PopTextData.updateCharLimit()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("widthPercentage")) {
                    try {
                        val widthPercentage = popTextObject.getInt("widthPercentage")
                        PopTextPreference.setPopTextWidthPercent(pref,widthPercentage)
                        PopTextData.updateMaxWidthPercent()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("fontSize")) {
                    try {
                        val fontSize = popTextObject.getInt("fontSize")
                        PopTextPreference.setFontSizePopText(pref,fontSize)
                        PopTextData.updateFontSize()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("enableWatermark")) {
                    try {
                        val isEnableWaterMark = popTextObject.getBoolean("enableWatermark")
                        PopTextPreference.setPopWatermarkEnable(pref,isEnableWaterMark)
                        PopTextData.updateWaterMarkVisibility()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("enablePopTextShadowInPreview")) {
                    try {
                        val isShadowPreviewEnable =
                            popTextObject.getBoolean("enablePopTextShadowInPreview")
                        PopTextPreference.setPoptextShadowPreviewEnable(pref,isShadowPreviewEnable)
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                                // Only a changed count resets state: unless the user changed the
                                // setting by hand, pop text is switched back on and the session
                                // count restarts at 1. Sending the same count again changes
                                // nothing.
                                if (popTextObject.has("autoDisableSessionCount")) {
                    try {
                        val sessionCountForHiding =
                            popTextObject.getInt("autoDisableSessionCount")
                        if (PopTextPreference.getPopTextMaxShownCount(pref) !=
                            sessionCountForHiding
                        ) {
                            PopTextPreference.setPopTextMaxShownCount(pref,sessionCountForHiding)
                            if (!PopTextPreference.isPopTextSettingChangeManually(pref)) {
                                PopTextPreference.setPopTextEnable(
                                    pref,true
                                )
                                PopTextPreference.setPopTextSessionCount(pref,1)
                            }
                        }
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                                if (popTextObject.has("whitelistPhrasesFileURL")) {
                    try {
                        val serverPhraseUrl = popTextObject.getString("whitelistPhrasesFileURL")
                        val isUrlIsEqual =
                            PopTextPreference
                                .getServerWhiteListedWordURL(pref)
                                .equals(serverPhraseUrl)
                        // Downloads again when the URL differs from the stored one, the local file
                        // is missing, or no phrases are stored; otherwise the stored phrases are
                        // kept.
                        if (!isUrlIsEqual ||
                            !FileUtil.exists(PopTextSdk.rootDir + File.separator + "whitelistedPhrase") ||
                            PopTextPreference.getServerWhiteListedWordPopText(pref) == null
                        ) PopTextPreference.setServerWhiteListedWordPopText(
                            pref,FileUtil.readFile(
                                ResourceDownloader.downloadResource(
                                    serverPhraseUrl,
                                    PopTextSdk.rootDir + File.separator + "whitelistedPhrase"
                                )
                            )
                        )

                        // Runs whether or not a download happened, but only when the stored
                        // phrases are present and non-empty.
                        PopTextPreference.getServerWhiteListedWordPopText(pref)?.let {
                            if (it.isNotEmpty()) {
                                PopTextData.updateWhiteListedWord()
                            }
                        }
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                
                                if (popTextObject.has("watermarkURL")) {
                    try {
                        val serverObject = popTextObject.getString("watermarkURL")
                        // The string "null", in any case, clears the stored URL to empty instead
                        // of saving it.
                        if (serverObject.equals("null", ignoreCase = true)) {
                            PopTextPreference.setPopTextShareWatermarkUrl(pref,"")
                        }
                        else {
                            PopTextPreference.setPopTextShareWatermarkUrl(pref,serverObject)
                            // Preloading is asynchronous, so the URL is stored and
                            // updateWatermarkUrl runs before the watermark may be ready.
                            BobbleCoreSDK.applicationScope.launch {
                                WatermarkManager.preloadWatermark(serverObject)
                            }
                        }
                        PopTextData.updateWatermarkUrl()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }
    }
}
