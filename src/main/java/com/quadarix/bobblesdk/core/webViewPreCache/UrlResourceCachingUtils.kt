/*
 * Holds the shared cache key, directory name, extension-to-MIME table and set of cached asset URLs
 * used by web asset caching.
 */
package com.quadarix.bobblesdk.core.webViewPreCache

const val WEB_ASSETS_CACHE_KEY = "web_assets"
const val WEB_ASSETS_DIRECTORY = "webAssets"

val filesExtensionsToMimeTypes = hashMapOf(
    "png" to "image/png",
    "webp" to "image/webp",
    "jpg" to "image/jpeg",
    "jpeg" to "image/jpeg",
    "js" to "application/javascript",
    "css" to "text/css",
    "woff" to "font/woff",
    "woff2" to "font/woff2",
)

/**
 * Every shown access to this set is wrapped in synchronized, because WebView request callbacks may
 * arrive on other threads.
 */
val webCachedAssets = mutableSetOf<String>()
