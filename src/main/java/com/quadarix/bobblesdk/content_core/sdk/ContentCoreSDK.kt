/*
 * A singleton content module that collects every ContentModule registered with BobbleCoreSDK and
 * combines their renderers. initialise must run first: it stores the application context and fills
 * the module list. newContentRenderingInstance reads that list to build a composite of each other
 * module's renderer.
 */
package com.quadarix.bobblesdk.content_core.sdk

import android.content.Context

import androidx.annotation.Keep

import com.quadarix.bobblesdk.content_core.CompositeContentRenderingContext
import com.quadarix.bobblesdk.content_core.interfaces.ContentModule
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.util.CleanCacheWorker
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig

import kotlinx.coroutines.Job

@Keep
object ContentCoreSDK : ContentModule() {

    override val codeName: String get() = "content-core"

    private val contentModule = ArrayList<ContentModule>()

    private var cleanCacheJob: Job? = null

    // The configuration is not retained; reading it always yields null
    var contentCoreConfig: ContentCoreConfig?
        get() = null
        set(value) {}

    lateinit var applicationContext: Context

    internal fun forEachModule(action: (ContentModule) -> Unit) {
        contentModule.forEach(action)
    }

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        this.applicationContext = applicationContext
        // filterIsInstanceTo appends to the list, so calling initialise again adds the same
        // modules twice.
        BobbleCoreSDK.getAllModules().filterIsInstanceTo(contentModule)
    }

    override fun newContentRenderingInstance(): ContentRenderer {
        // Leaving out this object keeps it from building a composite of itself recursively.
        return CompositeContentRenderingContext(
            contentModule.filter { it != this }
                .map { it.newContentRenderingInstance() }
        )
    }

    override fun cleanCache() {
        // Cleaning is not done here; it is only scheduled to run on CleanCacheWorker.
        CleanCacheWorker.schedule()
    }
}
