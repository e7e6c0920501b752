/*
 * Mutable settings handed to a promotional offers view's load call.
 */
package com.quadarix.bobblesdk.core.interfaces.promotional_offers

class BobbleOffersViewConfig {
    var offerIdDeeplink: String? = null
    var packageName: String? = null
    var placementId: String? = null
    var enableAds: Boolean = false
}
