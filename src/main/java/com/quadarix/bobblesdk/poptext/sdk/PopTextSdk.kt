/*
 * A singleton content module that exposes PopText sharing, previews, seeding, cache cleanup and
 * config handling to the core SDK, passing nearly all of the work to PopTextActionHandler.
 * initialise must run first: it stores the application context that seeding, shareable generation
 * and the file provider authority read, and it registers the style downloader for periodic
 * updates. The selected style lives in the handler and is read here both for the current id and
 * for building shareable content. Shareable files are written under the module's sharing folder,
 * which cleanCache prunes.
 */
package com.quadarix.bobblesdk.poptext.sdk

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentModule
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.Optional
import com.quadarix.bobblesdk.poptext.PopTextConfigParser
import com.quadarix.bobblesdk.poptext.PopTextRenderingContext
import com.quadarix.bobblesdk.poptext.PoptextBobbleContent
import com.quadarix.bobblesdk.poptext.data.PopTextStyleDownloader
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import org.json.JSONObject

@Keep
object PopTextSdk : ContentModule(), PopTextActionListener {

    val mCompositeDisposable = CompositeDisposable()

    /**
     * Set only by initialise; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /**
     * Evaluated on each read, giving -1 when no style is selected.
     */
    val currentSelectedPopTextId: Int
        get() = PopTextActionHandler.getCurrentSelectedPopTextStyle()?.styleId ?: -1


    /**
     * Deletes sharable content older than 10 minutes
     */
    override fun cleanCache() {
        // Launched on the application scope so callers return at once; the deletion itself runs on
        // the IO dispatcher.
        BobbleCoreSDK.applicationScope.launch {
            withContext(Dispatchers.IO) {
                FileUtil.delete(FileUtil.join(rootDir, "sharing")) {
                    // A file is deleted when its age is at least ten minutes: one modified 11
                    // minutes ago gives 660000 >= 600000, while one modified 9 minutes ago is
                    // kept.
                    System.currentTimeMillis() - it.lastModified() >= TimeUnit.MINUTES.toMillis(10)
                }
            }
        }
    }

    /**
     * Generates a shareable PopText file for the given text using the currently selected style.
     *
     * @param otfText - Text to be displayed in the popText.
     * @return {@link Optional} of the generated {@link File}.
     */
    override fun generateSharablePopText(otfText: String): Single<Optional<File>> {
        // rxSingle wraps the suspending handler call in a Single, which runs only when subscribed
        // to.
        return rxSingle { PopTextActionHandler.getShareablePopText(otfText,applicationContext) }
    }


    override fun generatePreviewPopText(
        text: String,
        context: Context,
        maxWidth: Int,
        maxHeight: Int
    ): Single<Content> {
        return Single.error(Throwable("not implemented yet"))
    }

    /**
     * Returns the currently selected PopText style as shareable content, wrapped in a Result type
     * @param otfText - String which needs to be displayed in the poptext.
     */
    @Suppress("unused")
    fun getCurrentPopTextSharable(otfText: String): Result<PoptextBobbleContent> {
        // With no selected style, the elvis branch returns a failure before any content is built.
        val currentSelectedPopTextStyle = PopTextActionHandler.getCurrentSelectedPopTextStyle()
            ?: return Result.failure(Exception("No Style Found"))

        return Result.success(
            PoptextBobbleContent(
                currentSelectedPopTextStyle,
                otfText
            )
        )
    }

    override fun getPreviewPopText(
        text: String,
        context: Context,
        maxWidth: Int,
        maxHeight: Int
    ): Optional<Pair<String, Bitmap>>? {
        return PopTextActionHandler.getPopTextPreview(text, context, maxWidth, maxHeight)
    }

    override fun getSharablePopText(otfText: String, popTextJsonData: String): Content {
        return PopTextActionHandler.createPopText(otfText, popTextJsonData)
    }

    override fun seedDefaultValues() {
        // Runs the base seeding first, then seeds the whitelist JSON before the pop texts; both
        // handler calls need applicationContext.
        super.seedDefaultValues()
        PopTextActionHandler.seedWhiteListPopTextJSON(applicationContext)
        PopTextActionHandler.seedPopText(applicationContext)
    }


    override fun supportsBootAwareMode(): Boolean {
        return false
    }

    /**
     * Sets up a random popText for the given language.
     */
    override fun setupRandomPopText(languageCode: String): Boolean {
        return PopTextActionHandler.setUpPopTextView(languageCode)
    }

    override fun clearPopText() {
        PopTextActionHandler.clearPopText()
    }

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        // Keeps the application-wide context instead of the caller's, which could be a short-lived
        // component held forever by this singleton.
        this.applicationContext = applicationContext.applicationContext
        registerPeriodicUpdater(PopTextStyleDownloader)
    }

    override fun newContentRenderingInstance(): ContentRenderer {
        // Each call creates a separate renderer, so renderers share no state through this object.
        return PopTextRenderingContext()
    }

    override fun handleUserConfig(response: JSONObject) {
        PopTextConfigParser.handlePopTextConfig(response)
    }

    override val codeName: String
        get() = "poptext"

    val contentName: String = "poptext"

    /**
     * Built from the host package name, so "com.example" gives
     * "com.example.bobble.poptext.fileprovider".
     */
    val fileProviderAuthority: String
        get() = applicationContext.packageName + ".bobble.poptext.fileprovider"
}
