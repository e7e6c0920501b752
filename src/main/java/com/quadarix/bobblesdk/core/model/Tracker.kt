/*
 * Builds and sends tracking pings: each Tracker holds a type and a URL template read from JSON,
 * and logMultiple walks a list of them on a background scheduler. For every tracker whose type is
 * direct_url, log fills the template's macros through applyPlaceholders, using one timestamp
 * captured per batch. It then sends a GET whose response is ignored. Macro values are read from
 * BobbleCoreSDK and the device at the moment the URL is filled.
 */
package com.quadarix.bobblesdk.core.model

import android.content.res.Resources
import android.os.Build

import androidx.annotation.Keep

import com.androidnetworking.AndroidNetworking

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.constants.CommonConstants
import com.quadarix.bobblesdk.core.enums.AppElements
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.toInt

import java.net.URLEncoder
import java.util.UUID

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import com.androidnetworking.common.Priority

@Keep
@JsonClass(generateAdapter = true)
class Tracker {
    /**
     * Only the value direct_url makes log send a request; any other or null type does nothing.
     */
    var type: String? = null
    /**
     * URL template that may hold __NAME__ macros; a null value disables the tracker.
     */
    var url: String? = null

    companion object {
        /**
         * Calls getValue only when the macro occurs, so lookups for absent macros are skipped.
         * Every occurrence is replaced with the UTF-8 form-encoded value, where spaces become +,
         * and a null value becomes empty.
         */
        private fun replaceMacro(urlStr: String, macro: String, getValue: () -> String?): String {
            return if (urlStr.contains(macro)) {
                urlStr.replace(macro, URLEncoder.encode(getValue() ?: "", "UTF-8"))
            } else {
                urlStr
            }
        }

        fun applyPlaceholders(url: String, clickId: String?, placementId: String?, timestamp: Long = System.currentTimeMillis()): String {
            var urlStr = url
            // These three use plain replace with no encoding, so a clickId with reserved
            // characters goes in as is. One random UUID is made per call even when __UUID__ is
            // absent, and a null clickId gets a different UUID.
            urlStr = urlStr.replace("__UUID__", UUID.randomUUID().toString())
            urlStr = urlStr.replace("__TFCD__", "0")
            urlStr = urlStr.replace("__CLICK_ID__", clickId ?: UUID.randomUUID().toString())

            urlStr = replaceMacro(urlStr, "__ANDROID_ID__") { BobbleCoreSDK.appController.getAppElement(AppElements.DEVICE_ID) }
            urlStr = replaceMacro(urlStr, "__CLIENT_APP_PACKAGE_NAME__") { BobbleCoreSDK.applicationContext.packageName }
            urlStr = replaceMacro(urlStr, "__CLIENT_APP_VERSION__") { BobbleCoreSDK.appController.getAppElement(AppElements.APP_VERSION) }
            urlStr = replaceMacro(urlStr, "__DEVICE_OS_VER__") { Build.VERSION.RELEASE }
            urlStr = replaceMacro(urlStr, "__GOOGLE_AD_ID__") { BobbleCoreSDK.appController.getAppElement(AppElements.GAID) }
            urlStr = replaceMacro(urlStr, "__DEVICE_MODEL__") { BobbleCoreSDK.appController.getAppElement(AppElements.DEVICE_MODEL) }
            urlStr = replaceMacro(urlStr, "__DEVICE_MANUFACTURER__") { BobbleCoreSDK.appController.getAppElement(AppElements.DEVICE_MANUFACTURER) }
            urlStr = replaceMacro(urlStr, "__DEVICE_LANGUAGE__") {
                // API 24 and later expose a locale list whose first entry is the primary one;
                // older releases expose a single locale.
                val locale = if (Build.VERSION.SDK_INT >= 24) {
                    Resources.getSystem().configuration.locales.get(0)
                } else {
                    Resources.getSystem().configuration.locale
                }
                locale.language
            }
            urlStr = replaceMacro(urlStr, "__DEVICE_USER_AGENT__") { CommonConstants.CHROME_USER_AGENT }
            urlStr = replaceMacro(urlStr, "__LIMIT_AD_TRACKING__") { BobbleCoreSDK.appController.isLimitAdTrackingEnabled.toInt().toString() }
            urlStr = replaceMacro(urlStr, "__CLIENT_ID__") { BobbleCoreSDK.appController.getAppElement(AppElements.CLIENT_ID) }
            // A 20-character client id yields its first 16 characters, a shorter one is used
            // whole, and null yields an empty value.
            urlStr = replaceMacro(urlStr, "__CLIENT_ID_16__") { BobbleCoreSDK.appController.getAppElement(AppElements.CLIENT_ID)?.take(16) }
            urlStr = replaceMacro(urlStr, "__APP_PACKAGE_NAME__") { BobbleCoreSDK.appController.getAppElement(AppElements.CURRENT_APP_PACKAGE_NAME) }
            // Seconds, not milliseconds: integer division turns 1700000000999 into 1700000000.
            urlStr = replaceMacro(urlStr, "__APP_OPEN_TIMESTAMP__") { (timestamp / 1000).toString() }
            urlStr = replaceMacro(urlStr, "__PLACEMENT_ID__") { placementId ?: "" }
            return urlStr
        }

        @JvmOverloads
        fun logMultiple(trackers: List<Tracker?>?, clickInfoId: String? = null, placementId: String? = null) {
            // Time is read once per batch, so every tracker in the list gets the same
            // __APP_OPEN_TIMESTAMP__. The caller returns at once because the work runs on
            // BobbleSchedulers.common().
            Completable.fromAction {
                val time = System.currentTimeMillis()
                // A null list and null entries are skipped without error.
                trackers?.forEach {
                    it?.log(clickInfoId, time, placementId)
                }
            }.subscribeOn(BobbleSchedulers.common()).subscribe()
        }
    }

    private fun log(clickInfoId: String?, time: Long, placementId: String?) {
        if (type != null && url != null) {
            if (type == "direct_url") {
                url?.let { originalUrl ->
                    val urlToTrack = applyPlaceholders(originalUrl, clickInfoId, placementId, time)
                    BLog.d("ImpressionTracker", "Logging $type : $urlToTrack")

                    // Copies the SDK client's configuration but turns off OkHttp's automatic retry
                    // on connection failure, so the transport does not send one ping twice.
                    val okHttpClient = BobbleCoreSDK.okHttpClient.newBuilder()
                        .retryOnConnectionFailure(false)
                        .build()

                    val request = AndroidNetworking.get(urlToTrack)
                        .setPriority(Priority.HIGH)
                        .setOkHttpClient(okHttpClient)
                        .setUserAgent(CommonConstants.CHROME_USER_AGENT)
                        .build()
                    // Fire and forget on io: the response body is not read and a failed request
                    // is not retried.
                    Completable.fromAction { request.executeForString() }
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            }
        }
    }
}
