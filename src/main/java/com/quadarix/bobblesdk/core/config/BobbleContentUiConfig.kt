/*
 * Content UI settings: the share callbacks stay null unless assigned, and both flags default to
 * true.
 */
package com.quadarix.bobblesdk.core.config

class BobbleContentUiConfig{
    var onContentShare: ((contentId: Int) -> Unit)? = null
    var shareUrlFetcher: ((keyword: String) -> String)? = null
    var disableStoreIfNoHeadCreated: Boolean = true
    var enableDeepLinkPack:Boolean = true
}
