/*
 * Saves the super-apps response as a JSON file under the SDK root directory, reads it back, and
 * publishes app lists on a shared flow. Saving serializes the response before defaults are merged,
 * so the file keeps each app's own settings. Both the save and the read path then fill missing
 * strip visual settings from the response-wide defaults. The flow has no replay, so only
 * collectors active at emit time receive a list.
 */
package superapp.viewrepo

import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.super_app_module.SuperAppSDK
import com.quadarix.super_app_module.data.models.AllAppsResponse
import com.quadarix.super_app_module.data.models.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

internal object BobbleSuperAppsStore {

    private val mutableApps = MutableSharedFlow<List<App>>()
    val appsFlow = mutableApps.asSharedFlow()
    /**
     * Recomputed on every access, so it follows whatever rootDir holds at that moment.
     */
    private val filePath: String get() = FileUtil.join(FileUtil.createDirAndGetPath(SuperAppSDK.rootDir), "superApps")

    /**
     * Fixes missing configs from inner elements by fetching them from the root suggestion strip values
     */
    private fun mergeDefaultSettings(apps: AllAppsResponse) {
        // If the response has no default visual settings, no app is changed.
        apps.defaultSettings?.suggestionStrip?.visualSettings?.let { defaultSettings ->
            apps.apps.forEach { eachApp ->
                eachApp.suggestionStrip?.visualSettings?.let { visualConfig ->
                    visualConfig.border?.let {
                        // Each border field keeps its own non-null value and otherwise takes the
                        // default's; for example, a set width with a null color keeps the width
                        // and gets the default color.
                        it.width = it.width ?: defaultSettings.border?.width
                        it.color = it.color ?: defaultSettings.border?.color
                        it.dashInterval = it.dashInterval ?: defaultSettings.border?.dashInterval
                        it.type = it.type ?: defaultSettings.border?.type
                        it.radius = it.radius ?: defaultSettings.border?.radius
                    } ?: run {
                        // An app with no border gets the default border object itself, not a
                        // field-by-field merge.
                        visualConfig.border = defaultSettings.border
                    }
                    visualConfig.textColor = visualConfig.textColor ?: defaultSettings.textColor
                    visualConfig.textFont = visualConfig.textFont ?: defaultSettings.textFont
                    visualConfig.backgroundColor = visualConfig.backgroundColor ?: defaultSettings.backgroundColor
                } ?: run {
                    // This covers a strip that exists with null visual settings; with a null
                    // strip, the safe call does nothing.
                    eachApp.suggestionStrip?.visualSettings = defaultSettings
                }
            }
        }
    }

    /**
     * Each icon map value is passed to Glide unchanged, and preload only warms Glide's cache.
     */
    private fun preloadIcons(apps: AllAppsResponse) {
        val context = SuperAppSDK.applicationContext
        apps.apps.forEach {
            it.suggestionStrip?.icon?.forEach { each ->
                Glide.with(context)
                    .load(each.value)
                    .preload()
            }
            it.actions.forEach { eachAction ->
                eachAction.details?.locationSearch?.icon?.forEach { each ->
                    Glide.with(context)
                        .load(each.value)
                        .preload()
                }
            }

            it.superAppsPanel?.apply {
                superAppPanelIcon?.forEach { eachIcon ->
                    Glide.with(context)
                        .load(eachIcon.value)
                        .preload()
                }
            }
        }
    }

    suspend fun storeSuperApps(apps: AllAppsResponse) {
        withContext(Dispatchers.Default) {
            val json = SuperAppSDK.moshi.adapter(AllAppsResponse::class.java).toJson(apps)
            preloadIcons(apps)
            FileUtil.write(filePath, json)
        }
        mergeDefaultSettings(apps)
        mutableApps.emit(apps.apps)
    }

    suspend fun getApps(): List<App> {
        return withContext(Dispatchers.IO) {
            // A missing file and an unparseable file each throw a plain Exception, so callers must
            // catch both.
            return@withContext (FileUtil.readFile(filePath) ?: throw Exception("No superApps file found"))
                .let {
                    SuperAppSDK.moshi.adapter(AllAppsResponse::class.java)
                        .fromJson(it)
                        ?.apply {
                            mergeDefaultSettings(this)
                        }?.apps
                } ?: throw Exception("Failed to parse superApps file")
        }
    }
}
