/*
 * Animated content settings: two Int values default to 0, and auto-download defaults on.
 */
package com.quadarix.bobblesdk.core.config

class BobbleAnimatedContentConfig {

    var seededContentJson: Int = 0

    var seededWatermark: Int = 0

    var enableAutoDownload: Boolean = true
}
