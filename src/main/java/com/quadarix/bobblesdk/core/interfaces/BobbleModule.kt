/*
 * Serves as the base for SDK modules: subclasses give a code name, initialise from the core config
 * and may override no-op hooks. They register PeriodicUpdaters, which runPeriodicUpdaters calls in
 * registration order, passing force through.
 */
package com.quadarix.bobblesdk.core.interfaces

import android.content.Context
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import org.json.JSONObject

abstract class BobbleModule {
    private val periodicUpdaters: ArrayList<PeriodicUpdater> = ArrayList()

    /**
     * rootDir and cacheDir are lateinit, so reading them before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootDir: String
    lateinit var cacheDir: String

    abstract val codeName: String

    open fun supportsBootAwareMode(): Boolean {
        return false
    }

    abstract fun initialise(context: Context, config: BobbleCoreConfig)

    open fun seedDefaultValues() {

    }

    open fun handleUserConfig(response: JSONObject) {

    }

    open fun resetLoginCredentials() {

    }

    open fun runPeriodicUpdaters(force: Boolean) {
        for (updater in periodicUpdaters)
            updater.update(force)
    }

    fun registerPeriodicUpdater(periodicUpdater: PeriodicUpdater) {
        periodicUpdaters.add(periodicUpdater)
    }
}
