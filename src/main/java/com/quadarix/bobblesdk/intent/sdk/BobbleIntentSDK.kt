/*
 * Acts as the intent module plugged into the Bobble core SDK, identified by the code name
 * bobble-intent. Initialisation must come first: it stores the application context, takes the
 * shared Moshi instance from the core SDK and registers IntentDefinitionUpdater as a periodic
 * updater. Remote user config is passed straight to SuperAppsSettingsParser, and recent
 * input/output pairs are read from RecentIntentCache.
 */
package com.quadarix.bobblesdk.intent.sdk

import android.content.Context
import androidx.annotation.Keep
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.bobblesdk.intent.singletons.IntentDefinitionUpdater
import com.quadarix.bobblesdk.intent.singletons.SuperAppsSettingsParser
import com.quadarix.bobblesdk.intent.singletons.RecentIntentCache
import org.json.JSONObject

/**
 * This is you need to start with if you are using bobble intent sdk
 */
@Keep
object BobbleIntentSDK : BobbleModule() {
    override val codeName: String
        get() = "bobble-intent"
    /**
     * Both lateinit fields are set only in initialise; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
    lateinit var moshi: Moshi

    override fun handleUserConfig(response: JSONObject) {
        SuperAppsSettingsParser.applyRemoteSettings(response)

    }

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        this.applicationContext = applicationContext
        this.moshi = BobbleCoreSDK.moshi
        this.registerPeriodicUpdater(IntentDefinitionUpdater)
    }

    fun getRecentIntents(): List<Pair<IntentInput, IntentOutput>> = RecentIntentCache.getRecentIntents()

    override fun supportsBootAwareMode() = true

}
