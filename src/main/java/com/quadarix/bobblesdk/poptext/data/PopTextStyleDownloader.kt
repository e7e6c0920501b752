/*
 * Periodic job that fetches the pop-text style list and refreshes the locally stored data and
 * assets. onUpdate only starts an RxJava request. The response is handled on a new IO coroutine
 * that records the call time, compares the serialized JSON with the copy saved in preferences, and
 * skips work when nothing changed and the folders exist. Otherwise it stores the new JSON, tells
 * PopTextData to reload, and fetches missing fonts and background images style by style.
 */
package com.quadarix.bobblesdk.poptext.data

import android.text.format.DateUtils
import android.webkit.URLUtil
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.interfaces.PeriodicUpdater
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.It
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.bobblesdk.poptext.model.PopTextModel
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import com.quadarix.bobblesdk.poptext.storage.database.FontEntity
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference
import com.quadarix.bobblesdk.poptext.utils.PopTextData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PopTextStyleDownloader : PeriodicUpdater() {
    override val id = "pop-text-style"
    override suspend fun onUpdate() {
        // The subscription goes into PopTextSdk's composite disposable, and onUpdate returns
        // without waiting for the network result.
        PopTextSdk.mCompositeDisposable.add(
            RetrofitBuilder.apiService.getPopTextStyle()
                .subscribeOn(BobbleSchedulers.io())
                .observeOn(BobbleSchedulers.io())
                .doOnError {
                    // Only a failed request reaches registerFailure; a successful response always
                    // leads to registerSuccess.
                    registerFailure()
                }.subscribe { model ->
                    CoroutineScope(Dispatchers.IO).launch {
                        handleResponse(model)
                        registerSuccess()
                    }
                }

        )
    }

    override suspend fun getTimeIntervalInMillis(): Long {
        // apiCallInterval is treated as seconds, so a stored value of 3600 gives 3,600,000 ms.
        return with(PopTextPreference) { PopTextPreference.pref.apiCallInterval } * DateUtils.SECOND_IN_MILLIS
    }

    private suspend fun handleResponse(response: PopTextModel) {
        try {
            val list = response.keyboardPopTextStyles
            val pref = PopTextPreference.pref
            // This is recorded before the empty-list check, so a response with no styles still
            // counts as a successful call.
            with(PopTextPreference) { pref.setLastTimeApiCalledSuccessfully(System.currentTimeMillis()) }
            val rootDir = PopTextSdk.rootDir
            val bgPopTextPath = FileUtil.join(PopTextSdk.rootDir, "BackgroundPopText")
            val fontManager = BobbleCoreSDK.getFontDownloader()
            val data = BobbleCoreSDK.getGson().toJson(response)
            if (list == null || list.isEmpty()) {
                return
            }
            val value = with(PopTextPreference) { pref.cloudPopTextValue }
            // Nothing to update when the cloud data is unchanged
            if (value != null && data == value && (FileUtil.exists(rootDir) && FileUtil.exists(bgPopTextPath))) {
                return
            }
            with(PopTextPreference) { pref.setCloudPopTextValue(data) }
            PopTextData.updateCloudData()

            if (!It.isNotEmptyList(list)) return
            for (popTextStyle in list) {
                if (popTextStyle.font?.url != null) {
                    val font = FontEntity()
                    val url = popTextStyle.font?.url
                    // The name comes from the URL alone, with no content disposition or MIME type
                    // passed.
                    font.name = URLUtil.guessFileName(url, null, null)
                    font.url = url!!
                    font.backgroundImageUrl = popTextStyle.backgroundImageURL
                    font.supportedLanguages = popTextStyle.supportedLanguageCodeList?.toString()
                    // Fonts are requested only when a font downloader is available and has nothing
                    // for this URL; the typeface returned is not used here.
                    if (fontManager != null && !fontManager.exists(url!!)) {
                        fontManager.getFontTypeface(
                            popTextStyle.font?.url!!,
                            -1
                        )
                    }
                    // A null background URL also passes the first test, because null != true.
                    if (font.backgroundImageUrl?.isBlank() != true && FileUtil.exists(font.backgroundImagePath)) {
                        continue
                    }
                    // This is null when the style has no background URL; otherwise it holds
                    // whatever downloadResource returns for the BackgroundPopText folder.
                    font.backgroundImagePath =
                        font.backgroundImageUrl?.let {
                            ResourceDownloader.downloadResource(it, bgPopTextPath)
                        }
                }
            }
        } catch (e: Exception) {
            // Any exception stops processing of the remaining styles and is printed, not rethrown.
            e.printStackTrace()
        }
    }
}
