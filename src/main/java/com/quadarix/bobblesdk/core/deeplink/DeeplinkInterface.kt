/*
 * Contract for validating, resolving, opening and preparing deeplinks. Every member except
 * validation is a suspend function and must be called from a coroutine.
 */
package com.quadarix.bobblesdk.core.deeplink

import android.content.Context

interface DeeplinkInterface {
    fun isValidDeeplink(deeplink: String): Boolean
    suspend fun getDeeplinkId(deeplinkUrl: String): String
    suspend fun getBobbleDeepLinks(): BobbleDeepLinks
    suspend fun openDeepLink(
        context: Context,
        deepLinkUrl: String,
        clickId: String,
        deeplinkSource: DeepLinkHandleSource
    )

    /**
     * The default body drops placementId and forwards to the four-argument source overload, so
     * implementers only have to override that one.
     */
    suspend fun openDeepLink(
        context: Context,
        deepLinkUrl: String,
        clickId: String,
        placementId: String,
        deeplinkSource: DeepLinkHandleSource
    ) {
        openDeepLink(context, deepLinkUrl, clickId, deeplinkSource)
    }

    /**
     * A separate overload that takes a placement string instead of a DeepLinkHandleSource, with no
     * default body.
     */
    suspend fun openDeepLink(
        context: Context,
        deepLinkUrl: String,
        placementString: String,
        clickId: String
    )
    suspend fun preConversion(urlList:List<String>)
    suspend fun preDownload(deeplinkUrl:String)
}
