/*
 * Applies a server config JSON to pop text settings. Each recognised key is read, stored through
 * PopTextPreference, and, where needed, followed by a PopTextData update call so the in-memory
 * state follows the stored value. Every key is optional and handled in its own try block, so a
 * wrongly typed value is logged and skipped without stopping the other keys. Most settings sit
 * inside a nested settings object. The whitelist file may be downloaded and read within this call,
 * while the watermark is preloaded on a separate coroutine.
 */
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
     * A key missing from response leaves its stored value untouched. The JSONObject getters throw
     * on the wrong type, and each throw is caught for that key alone.
     */
    fun handlePopTextConfig(response: JSONObject){
        // The setters and getters used below are reached as calls on pref inside
        // with(PopTextPreference).
        val pref = PopTextPreference.pref

        if (response.has("transparentStickerMaxFilesize")) {
            try {
                // org.json converts numeric strings here, so "512" is stored as 512, while a
                // non-numeric value throws and is logged.
                val transparentStickerMaxFilesize = response.getLong("transparentStickerMaxFilesize")
                with(PopTextPreference) { pref.setShareablePopTextMaxSizeInKb(transparentStickerMaxFilesize) }
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }

        if (response.has("enablePopText")) {
            try {
                val isPopTextKillSwitchEnable = response.getBoolean("enablePopText")
                with(PopTextPreference) { pref.setPopTextKillSwitchEnable(isPopTextKillSwitchEnable) }
                // Called only after the kill switch is written, so that the visibility update runs
                // against the new setting.
                PopTextData.updateVisibilityScope()
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }

        if (response.has("popTextStylesAPIInterval")) {
            try {
                val intervalInMillis = response.getLong("popTextStylesAPIInterval")
                with(PopTextPreference) { pref.setApiCallInterval(intervalInMillis) }
            }
            catch (exc: Exception) {
                printStackTrace(exc)
            }
        }

        if (response.has("popTextSetings")) {
            try {
                // If this value is not a JSON object, getJSONObject throws and the outer catch
                // skips every nested setting.
                val popTextObject = response.getJSONObject("popTextSetings")

                if (popTextObject.has("maxCharacterCount")) {
                    try {
                        // getInt truncates fractional numbers, so a value of 40.9 is stored as 40.
                        val maxText = popTextObject.getInt("maxCharacterCount")
                        with(PopTextPreference) { pref.setPopTextMaxLimit(maxText) }
                        PopTextData.updateCharLimit()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("widthPercentage")) {
                    try {
                        val widthPercentage = popTextObject.getInt("widthPercentage")
                        with(PopTextPreference) { pref.setPopTextWidthPercent(widthPercentage) }
                        PopTextData.updateMaxWidthPercent()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("fontSize")) {
                    try {
                        val fontSize = popTextObject.getInt("fontSize")
                        with(PopTextPreference) { pref.setFontSizePopText(fontSize) }
                        PopTextData.updateFontSize()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                if (popTextObject.has("enableWatermark")) {
                    try {
                        val isEnableWaterMark = popTextObject.getBoolean("enableWatermark")
                        with(PopTextPreference) { pref.setPopWatermarkEnable(isEnableWaterMark) }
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
                        // No PopTextData update follows this write, so only the stored preference
                        // changes.
                        with(PopTextPreference) { pref.setPoptextShadowPreviewEnable(isShadowPreviewEnable) }
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }

                                if (popTextObject.has("autoDisableSessionCount")) {
                    try {
                        val sessionCountForHiding =
                            popTextObject.getInt("autoDisableSessionCount")
                        // Acts only when the limit differs from the stored one. It stores the new
                        // limit and, unless the user changed the setting manually, re-enables pop
                        // text with the session count reset to 1. Example: stored 5 and server 8
                        // with no manual change gives limit 8, enabled, session 1. A later
                        // response with 8 again changes nothing.
                        if (with(PopTextPreference) { pref.popTextMaxShownCount } !=
                            sessionCountForHiding
                        ) {
                            with(PopTextPreference) { pref.setPopTextMaxShownCount(sessionCountForHiding) }
                            if (!with(PopTextPreference) { pref.isPopTextSettingChangeManually }) {
                                with(PopTextPreference) { pref.setPopTextEnable(true) }
                                with(PopTextPreference) { pref.setPopTextSessionCount(1) }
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
                            with(PopTextPreference) { pref.serverWhiteListedWordURL }
                                .equals(serverPhraseUrl)
                        // Downloads again when the URL changed, the local phrase file is missing,
                        // or no phrase text is cached. Otherwise the cached text is reused as it
                        // is. The downloaded file is read back, and its contents are saved as the
                        // phrase text.
                        if (!isUrlIsEqual ||
                            !FileUtil.exists(PopTextSdk.rootDir + File.separator + "whitelistedPhrase") ||
                            with(PopTextPreference) { pref.serverWhiteListedWordPopText } == null
                        ) with(PopTextPreference) { pref.setServerWhiteListedWordPopText(FileUtil.readFile(
                                ResourceDownloader.downloadResource(
                                    serverPhraseUrl,
                                    PopTextSdk.rootDir + File.separator + "whitelistedPhrase"
                                )
                            )) }

                        // Refreshes PopTextData only for non-empty phrase text, whether it was
                        // just downloaded or cached earlier.
                        with(PopTextPreference) { pref.serverWhiteListedWordPopText }?.let {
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
                        // The string "null" in any letter case clears the stored URL to empty and
                        // skips preloading.
                        if (serverObject.equals("null", ignoreCase = true)) {
                            with(PopTextPreference) { pref.setPopTextShareWatermarkUrl("") }
                        }
                        else {
                            with(PopTextPreference) { pref.setPopTextShareWatermarkUrl(serverObject) }
                            // The preload runs on the application scope, so this method returns
                            // without waiting, with the URL already stored.
                            BobbleCoreSDK.applicationScope.launch {
                                WatermarkManager.preloadWatermark(serverObject)
                            }
                        }
                        // Runs in both branches, so PopTextData follows a cleared URL as well as a
                        // new one.
                        PopTextData.updateWatermarkUrl()
                    }
                    catch (exc: Exception) {
                        printStackTrace(exc)
                    }
                }
            }
            catch (exc: Exception) {
                // Catches failures of the nested object itself, while each inner key keeps its own
                // catch.
                printStackTrace(exc)
            }
        }
    }
}
