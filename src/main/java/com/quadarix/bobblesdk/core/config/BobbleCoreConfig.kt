/*
 * Collects the core SDK settings around a required CrossAppInterface. The font manager, OkHttp
 * client and every per-feature config are nullable and stay null until a caller assigns them. The
 * two retry-button Int values default to 0.
 */
package com.quadarix.bobblesdk.core.config

import com.quadarix.bobblesdk.core.interfaces.CrossAppInterface
import com.quadarix.bobblesdk.core.interfaces.fonts.FontManager
import okhttp3.OkHttpClient

class BobbleCoreConfig(val crossAppInterface: CrossAppInterface) {
    var fontManager: FontManager? = null
    var okHttpClient: OkHttpClient? = null
    var headConfig: BobbleHeadConfig?= null
    var staticContentConfig:BobbleStaticContentConfig? = null
    var animatedContentConfig: BobbleAnimatedContentConfig? = null
    var bigmojiConfig: BigmojiConfig? = null
    var superAppConfig: BobbleSuperAppConfig? = null
    var retryButtonColor: Int = 0
    var retryButtonText: Int = 0
    var contentUiConfig: BobbleContentUiConfig? = null
    var calsaRenCoreConfig: CalsaRenCoreConfig? = null
}
