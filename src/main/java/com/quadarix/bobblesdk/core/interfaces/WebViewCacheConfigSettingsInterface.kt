package com.quadarix.bobblesdk.core.interfaces

/**
 * An interface for webview cache configuration
 */
interface WebViewCacheConfigSettingsInterface {

    fun getWebViewPreCacheMaxSizeInKb(): Long

    fun shouldEnableWebViewCaching(): Boolean

}
