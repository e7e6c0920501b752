/*
 * Stateless singleton callback that asks the SDK's ad interface to reset ads.
 */
package com.quadarix.smart_suggestions.presentation

import com.quadarix.smart_suggestions.DirectAdsSDK

internal object ResetAdsAction : () -> Unit {
    override fun invoke() {
        DirectAdsSDK.adsAppInterface.resetAds()
    }
}
