/*
 * Registers the direct-ads module with the core SDK as a single shared object. initialise stores
 * the application context and the core Moshi instance, starts the placement-id config flow and
 * reads the privacy-dialog flag. handleUserConfig passes each user config response on to the
 * smart-suggestion config handler.
 */
package com.quadarix.smart_suggestions

import android.content.Context
import androidx.annotation.Keep
import ads.QuickSearchInterface
import ads.datastore.MintAdsPlacementIdDataStore
import app.ads.config.handleSmartSuggestionConfig
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import clipboard.ClipboardData
import client.ClientType
import org.json.JSONObject

/**
 * Object for Direct Ads SDK.
 */
@Keep
object DirectAdsSDK : BobbleModule() {
    private const val MODULE_CODE_NAME = "direct-ads"

    /**
     * Reading this or moshi before initialise has run throws, since both are lateinit.
     */
    lateinit var applicationContext: Context
    lateinit var moshi: Moshi
    /**
     * initialise does not assign this, so it must be set somewhere else before its first read.
     */
    lateinit var adsAppInterface: QuickSearchInterface
    var clientType: ClientType = ClientType.MINT
    var clipBoardData: ClipboardData? = null
    var dummyAdsDataUrl: String? = null
    var enablePrivacyPolicyBottomSheet = false
    override fun initialise(
        applicationContext: Context,
        config: BobbleCoreConfig,
    ) {
        moshi = BobbleCoreSDK.moshi
        this.applicationContext = applicationContext
        MintAdsPlacementIdDataStore.registerPlacementIdConfigFlow()
        // Stays false when either the core config section or its flag is null.
        enablePrivacyPolicyBottomSheet =
            config.calsaRenCoreConfig?.enablePrivacyPolicyDismissDialog ?: false
    }

    override val codeName: String
        get() = MODULE_CODE_NAME

    override fun supportsBootAwareMode(): Boolean {
        return true
    }

    override fun handleUserConfig(response: JSONObject) {
        handleSmartSuggestionConfig(response)
    }
}
