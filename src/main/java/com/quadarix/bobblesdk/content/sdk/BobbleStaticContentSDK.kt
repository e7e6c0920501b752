/*
 * Entry point of the static content module, registered with the core SDK as a ContentModule.
 * initialise must run first: it stores the application context that the Room database and the file
 * provider authority read, and it builds the Moshi instance that getStickerFromJson uses. It then
 * registers the periodic updater and starts migrations in the background. The remaining overrides
 * and properties pass work to the seeder, the user config handler, the renderer and the content
 * singletons.
 */
package com.quadarix.bobblesdk.content.sdk

import android.content.Context
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.content.BobbleStickerRenderingContext
import com.quadarix.bobblesdk.content.model.api.ApiSticker
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.moshi.LinkedHashMapAdapter
import com.quadarix.bobblesdk.content.singleton.ContentUserConfigHandler
import com.quadarix.bobblesdk.content.singleton.InviteContentHelper
import com.quadarix.bobblesdk.content.singleton.RecentStickerStore
import com.quadarix.bobblesdk.content.singleton.BobbleContentManagerImpl
import com.quadarix.bobblesdk.content.utils.AutoDownloadContentUpdater
import com.quadarix.bobblesdk.content.utils.ContentSeeder
import com.quadarix.bobblesdk.content.utils.Migrations
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentModule
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.interfaces.content.ContentItem
import com.quadarix.bobblesdk.content_core.interfaces.content.ContentRepository
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.utils.FileUtil
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object BobbleStaticContentSDK: ContentModule() {
    /**
     * Set only in initialise; reading it earlier throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var applicationContext: Context
    /**
     * Core Moshi extended with LinkedHashMapAdapter, so qualified map fields in ApiSticker keep
     * their order.
     */
    lateinit var moshi: Moshi
    /**
     * Uses the Default dispatcher, so migrations run off the caller's thread.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Parses the JSON into an ApiSticker, then wraps it with the pack id, locale and optional
     * accessory, wig and expression lists.
     */
    fun getStickerFromJson(jsonData : String, accessories: List<Accessory>?, wigs: List<Wig>?, expression: List<Expression>?, translationLocale: String?, packId:Int) : Content{
        val moshiStickerAdapter = moshi.adapter(ApiSticker::class.java)
        // A null parse result is turned into an exception, so callers always get a Content.
        val sticker = moshiStickerAdapter.fromJson(jsonData) ?: throw Exception("JSON data cannot be parsed")
        return BobbleSticker(sticker,translationLocale, packId, accessories, wigs, expression)
    }

    override val codeName: String
        get() = "bobble-content"

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        this.applicationContext = applicationContext
        moshi = com.quadarix.bobblesdk.core.BobbleCoreSDK.moshi.newBuilder()
            .add(LinkedHashMapAdapter()).build()
        registerPeriodicUpdater(AutoDownloadContentUpdater)
        // Launched, not awaited, so initialise returns before the migrations finish.
        coroutineScope.launch {
            Migrations.start()
        }
    }

    override fun cleanCache() {
        // Runs on the core application scope, with file deletion moved to the IO dispatcher.
        BobbleCoreSDK.applicationScope.launch {
            withContext(Dispatchers.IO) {
                // Remove shared files that are at least ten minutes old
                FileUtil.delete(FileUtil.join(rootDir, "sharing")) {
                    // 10 * 60 * 1000 = 600000 ms, so a file last changed 11 minutes ago (660000
                    // ms) is deleted and one changed 5 minutes ago is kept.
                    System.currentTimeMillis() - it.lastModified() >= 10 * 60 * 1000
                }
            }
        }
    }

    override fun seedDefaultValues() {
        ContentSeeder.seed()
    }

    override fun handleUserConfig(response: JSONObject) {
        ContentUserConfigHandler.handleResponse(response)
    }

    override fun newContentRenderingInstance(): ContentRenderer {
        return BobbleStickerRenderingContext()
    }

    /**
     * Returns the singleton that serves content lookups.
     */
    val contentManager: ContentRepository
        get() = BobbleContentManagerImpl

    val contentCompatibilityManager: ContentItem
        get() = RecentStickerStore

    fun getHeadShareContent(context: Context, gender: String): Single<Content> {
        return InviteContentHelper.getHeadShareContent(context, gender)
    }

    /**
     * For package name "a.b" this gives "a.b.bobble.content.fileprovider".
     */
    val fileProviderAuthority: String
        get() = "${applicationContext.packageName}.bobble.content.fileprovider"
}
