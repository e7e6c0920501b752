/*
 * Settings that turn WebView caching off and allow zero kilobytes of pre-cache.
 */
package app.util

import com.quadarix.bobblesdk.core.interfaces.WebViewCacheConfigSettingsInterface

object DisabledWebViewCacheConfig : WebViewCacheConfigSettingsInterface {
    override fun shouldEnableWebViewCaching(): Boolean = false

    override fun getWebViewPreCacheMaxSizeInKb(): Long = 0
}
