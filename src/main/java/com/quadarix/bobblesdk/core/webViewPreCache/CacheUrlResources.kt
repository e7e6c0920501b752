/*
 * Pre-caches web assets for configured pages and serves them back to WebViews. cacheResources
 * checks the caching switch and parses a JSON list of URL fragments. If the target URL contains
 * one of them, it loads that URL on the main thread in an offscreen BobbleWebView. That WebView's
 * client downloads each request with a mapped extension through ResourceDownloader and records its
 * URL in webCachedAssets. processShouldInterceptRequestCallback answers only URLs already in that
 * set, using the same cache key and directory, while trimCacheSize bounds that cache and
 * processCacheResourcesRx wraps cacheResources as a Single.
 */
package com.quadarix.bobblesdk.core.webViewPreCache

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.WebViewCacheConfigSettingsInterface
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.bobblesdk.core.utils.toStringList
import com.quadarix.bobblesdk.core.views.BobbleWebView
import io.reactivex.Single
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import org.json.JSONArray

/**
 * Resolved from BobbleCoreSDK's appController on first access, so that controller must be set up
 * before any function here reads this value.
 */
val webViewCacheConfigSettingsInterface: WebViewCacheConfigSettingsInterface by lazy {
    BobbleCoreSDK.appController.webViewCacheConfigSettingsInterface
}

/**
 * Returns true if [urlToCache] contains any URL of the pre-cache webView URL list
 */
private fun checkValidURL(urlToCache: String, preCacheURLList: List<String>): Boolean {
    for (url in preCacheURLList) {
        // Matches by substring, not equality: an entry "/news" accepts any URL containing "/news".
        // An empty list always returns false.
        if (urlToCache.contains(url)) {
            return true
        }
    }
    return false
}

/**
 * Initialising the webView with browser specific parameters, it includes setting javaScript enabled, DomStorage enabled
 */
@SuppressLint("SetJavaScriptEnabled")
private suspend fun initialiseWebView(webView: BobbleWebView) {
    webView.settings.apply {
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        domStorageEnabled = true
        loadsImagesAutomatically = true
        javaScriptEnabled = true
        // Replaces the default user agent with a fixed mobile Chrome string that carries the
        // device's Android release and model.
        userAgentString = "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.58 Mobile Safari/537.36"
    }
}

/**
 * Serves a previously cached web asset from the web assets cache directory, or returns null.
 */
fun processShouldInterceptRequestCallback(
    request: WebResourceRequest,
    context: Context
): WebResourceResponse? {
    try {
        if (!webViewCacheConfigSettingsInterface.shouldEnableWebViewCaching()) {
            return null
        }
        val assetUrl = request.url.toString()
        // Only URLs recorded by the pre-cache WebView are served; any other URL returns null and
        // loads from the network as usual.
        if (!synchronized(webCachedAssets) { webCachedAssets.contains(assetUrl) }) {
            return null
        }
        // Takes everything after the last dot of the whole URL, so "a.css?v=2" gives "css?v=2",
        // which has no entry and yields a null mime type.
        val extention = request.url.toString().substringAfterLast(".")
        val mimeType = filesExtensionsToMimeTypes[extention]
        // Blocks the calling thread until the download call returns. The path is the first element
        // of its result, and a null path means nothing is served.
        val filePath = runBlocking {
            ResourceDownloader.downloadResourcesSuspend(
                url = assetUrl,
                destDir = FileUtil.createDirAndGetPath(
                    context.cacheDir,
                    WEB_ASSETS_DIRECTORY
                ),
                cacheKey = WEB_ASSETS_CACHE_KEY
            ).first
        } ?: return null
        val stream: InputStream = FileInputStream(File(filePath))

        return WebResourceResponse(mimeType, "UTF-8", stream)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Restricts the cache directory of [key] to the configured maximum size
 */
suspend fun trimCacheSize(key:String){
    // The configured size is in KB and is converted to bytes here, so 500 becomes 512000.
    ResourceDownloader.restrictCacheDir(
        key,
        webViewCacheConfigSettingsInterface.getWebViewPreCacheMaxSizeInKb() * 1024
    )
}

/**
 * Loads [urlToCache] in a new webview, if it matches the pre-cache URL list, and caches the assets it requests
 *
 */
@SuppressLint("CheckResult")
suspend fun cacheResources(
    context: Context,
    urlToCache: String,
    preCacheWebViewURLs: String
) {
    // Setup runs on IO; only the WebView work below switches to Main, since Android WebViews must
    // be created and driven on the main thread.
    withContext(Dispatchers.IO){

        if (!webViewCacheConfigSettingsInterface.shouldEnableWebViewCaching()) {
            return@withContext
        }
        val assetsCacheDestination = FileUtil.createDirAndGetPath(
            context.cacheDir,
            WEB_ASSETS_DIRECTORY
        )
        val coroutineExceptionHandler =
            CoroutineExceptionHandler { coroutineContext, throwable ->
                println("Exception Handled : $throwable")
            }

        // Malformed JSON leaves this list empty, so checkValidURL returns false and no page is
        // loaded.
        var preCacheURLList: List<String> = mutableListOf()
        try {
            val jsonArray = JSONArray(preCacheWebViewURLs)
            preCacheURLList = jsonArray.toStringList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (checkValidURL(
                urlToCache = urlToCache,
                preCacheURLList = preCacheURLList
            )
        ) {
            withContext(Dispatchers.Main){
                val webView = BobbleWebView(context)
                initialiseWebView(webView)
                webView.loadUrl(urlToCache)
                webView.webViewClient = object : WebViewClient() {
                    override fun shouldInterceptRequest(
                        view: WebView,
                        request: WebResourceRequest
                    ): WebResourceResponse? {
                        try {
                            val assetUrl = request.url.toString()
                            val extension = assetUrl.substringAfterLast(".")
                            // Downloads only assets that have a mapped extension and are not yet
                            // in webCachedAssets; any other request returns null and loads
                            // normally.
                            if (filesExtensionsToMimeTypes.containsKey(extension)&&!synchronized(webCachedAssets) { webCachedAssets.contains(assetUrl) }) {
                                // Blocks the WebView's request thread until the asset is stored
                                // under the web assets cache directory.
                                val filePath = runBlocking(coroutineExceptionHandler) {
                                    ResourceDownloader.downloadResourcesSuspend(
                                        url = assetUrl,
                                        destDir = assetsCacheDestination,
                                        cacheKey = WEB_ASSETS_CACHE_KEY
                                    ).first
                                } ?: return null
                                val inputStream: InputStream = FileInputStream(File(filePath))
                                // Records the URL only after its file has been opened, so
                                // processShouldInterceptRequestCallback serves it from then on.
                                synchronized(webCachedAssets) { webCachedAssets.add(assetUrl) }
                                return WebResourceResponse(filesExtensionsToMimeTypes[extension], "UTF-8", inputStream)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return null
                    }

                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        // Destroys the offscreen WebView once the page finishes, which ends asset
                        // capture for this URL.
                        view.destroy()
                    }

                }
            }
        }

    }
}

/**
 * The Single emits Unit when cacheResources completes and emits an error if it throws.
 */
fun processCacheResourcesRx(
    context: Context,
    urlToCache: String,
    preCacheURLList: String
): Single<Unit> = rxSingle {
    cacheResources(
        context = context,
        urlToCache = urlToCache,
        preCacheWebViewURLs = preCacheURLList,
    )
}
