package com.quadarix.bobblesdk.content.stickerCreator

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.content.executor.ContentExecutor
import com.quadarix.bobblesdk.content.model.api.Watermark
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.model.pojo.ContentOutput
import com.quadarix.bobblesdk.content.preferences.ContentPrefs
import com.quadarix.bobblesdk.content.preferences.StickerPrefs
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.head.HeadAddOnProcessor
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.model.ContentSelection
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.content_core.util.ContentResourceDownloader
import com.quadarix.bobblesdk.content_core.util.StickerImageConverter
import com.quadarix.bobblesdk.content_core.util.WatermarkManager
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.cache.DiskLruFileCache
import com.quadarix.bobblesdk.core.interfaces.head.HeadModule
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.withContext

/**
 * Static object responsible for creating stickers with head customization.
 * Handles cache lookup, head resolution, sticker generation, and watermark application.
 */
object CreateHeadStickerTask {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private const val CACHE_SIZE = 10 * 1024 * 1024L // 10MB
    private val cache = DiskLruFileCache(
        FileUtil.join(BobbleStaticContentSDK.cacheDir, "sticker_cache"),
        CACHE_SIZE
    )
    private val headModule = BobbleCoreSDK.getModule(HeadModule::class.java)

    /**
     * Draws watermark on the provided sticker bitmap.
     * Supports both URL-based and fallback resource watermarks.
     *
     * @param stickerBitmap The sticker bitmap to draw watermark on
     * @param watermarkDetails The watermark configuration details
     * @return Mutable bitmap with watermark applied
     */
    private fun drawWatermark(stickerBitmap: Bitmap, watermarkDetails: Watermark): Bitmap {
        val mutableBitmap = BitmapUtils.toMutableBitmap(stickerBitmap)
        val canvas = Canvas(mutableBitmap)

        val watermarkBitmap: Bitmap? = when {
            // A URL takes priority over fallbackResource. If the load fails, the fallback is not
            // tried and no watermark is drawn.
            watermarkDetails.url != null -> try {
                // submit().get() blocks the calling thread until Glide delivers the bitmap or
                // throws.
                Glide.with(BobbleStaticContentSDK.applicationContext).asBitmap()
                    .load(watermarkDetails.url)
                    .submit().get()
            } catch (e: Exception) {
                BLog.printStackTrace(e)
                null
            }

            watermarkDetails.fallbackResource != null -> {
                BitmapFactory.decodeResource(
                    BobbleStaticContentSDK.applicationContext.resources,
                    watermarkDetails.fallbackResource!!
                )
            }

            else -> null
        }

        watermarkBitmap?.let { bitmap ->
            val xPos = stickerBitmap.width * watermarkDetails.x
            val yPos = stickerBitmap.height * watermarkDetails.y
            val targetWidth = stickerBitmap.width * watermarkDetails.width
            // Height scales by the same factor as width, so the source aspect ratio is kept.
            val targetHeight = bitmap.height * (targetWidth / bitmap.width)
            val scaledWatermark = Bitmap.createScaledBitmap(
                bitmap, targetWidth.toInt(), targetHeight.toInt(), false
            )

            // The watermark is drawn at yPos only when yPos exceeds its scaled height. Otherwise
            // it is pinned to the top edge. For example, a 512-wide sticker with width 0.25 gives
            // a target of 128; a 200x50 source then scales to 128x32, and yPos must be over 32 to
            // be used.
            val padding = yPos - targetHeight
            if (padding > 0) {
                canvas.drawBitmap(scaledWatermark, xPos, yPos, null)
            } else {
                // Not enough height above the y position, align the watermark to the top
                canvas.drawBitmap(scaledWatermark, xPos, 0f, null)
            }
        }

        return mutableBitmap
    }

    private fun isHeadFilteredByPrimaryGender(bobbleHead: BobbleHead): Boolean {
        val filteredGender = ContentPrefs.getInstance().disabledAccessories
        // A head is filtered only when bobbleType is above 1000 and its gender differs from the
        // stored value. The stored values "all" and "unisex" never filter.
        return (bobbleHead.bobbleType > 1000 &&
                filteredGender != bobbleHead.gender &&
                filteredGender != "all" &&
                filteredGender != "unisex")
    }

    private fun isHeadFilteredBySecondaryGender(head: BobbleHead): Boolean {
        val filteredGender = ContentPrefs.getInstance().disabledExpressions
        return (head.bobbleType > 1000 &&
                filteredGender != head.gender &&
                filteredGender != "all" &&
                filteredGender != "unisex")
    }

    /**
     * Determines which watermark to apply based on sticker-specific or default preferences.
     *
     * @param sticker The sticker to evaluate watermark for
     * @return Watermark object if one should be applied, null otherwise
     */
    private suspend fun evaluateWatermark(sticker: BobbleSticker): Watermark? {
        val watermarkDetails = sticker.watermarkDetails

        if (watermarkDetails != null) {
            val watermarkPosition = watermarkDetails.url
            val watermarkPositionValue = watermarkDetails.x
            val watermarkWidthValue = watermarkDetails.width
            val watermarkHeightValue = watermarkDetails.y

            // Sticker has specific watermark details configured
            if (watermarkPositionValue > 0f &&
                watermarkWidthValue > 0f &&
                watermarkHeightValue > 0f &&
                watermarkPosition != null
            ) {
                val watermarkUrl = WatermarkManager.getWatermark(watermarkPosition, true).first

                if (watermarkUrl != null) {
                    return Watermark(
                        width = watermarkWidthValue,
                        x = watermarkPositionValue,
                        y = watermarkHeightValue,
                        url = watermarkUrl,
                        fallbackResource = null
                    )
                }
            }
        }

        // Sticker watermark not configured or incomplete, fallback to default from preferences
        return getDefaultWatermark()
    }

    /**
     * Gets the default watermark from content preferences.
     * Used when sticker doesn't have specific watermark configuration.
     *
     * @return Default watermark if preferences have watermark configured, null otherwise
     */
    private suspend fun getDefaultWatermark(): Watermark? {
        ContentCoreSDK.contentCoreConfig
        // This stays null, so a default watermark exists only when a URL resolves from the stored
        // position.
        val fallbackResource: Int? = null
        val watermarkPosition = StickerPrefs.getInstance().stickerWatermarkPosition

        var watermarkUrl: String? = null
        if (watermarkPosition != null) {
            watermarkUrl = WatermarkManager.getWatermark(watermarkPosition, true).first
        }

        // Return null if no watermark configured
        return if ((fallbackResource != null && fallbackResource != 0) || watermarkUrl != null) {
            Watermark(
                width = StickerPrefs.getInstance().stickerWatermarkWidthPosition,
                x = StickerPrefs.getInstance().stickerWatermarkXPosition,
                y = StickerPrefs.getInstance().stickerWatermarkYPosition,
                url = watermarkUrl,
                fallbackResource = fallbackResource
            )
        } else {
            null
        }
    }

    /**
     * Resolves the head to use for sticker creation.
     * Priority: ContentMetaData head > current head from the head module
     *
     * @param sticker The sticker to resolve head for
     * @param contentMetaData Optional metadata containing user-selected head
     * @return Resolved BobbleHead or null if none found
     */
    private fun resolveHead(
        sticker: BobbleSticker,
        contentMetaData: ContentRequest?
    ): BobbleHead? {
        if (!sticker.isHeadSupported) {
            return null
        }

        // A head supplied in the request is returned before the module-enabled and mascot checks,
        // so neither applies to it.
        contentMetaData?.primaryHead?.let { return it }

        if (headModule == null || !headModule.isEnabled) {
            return null
        }

        val customHeadDetails = sticker.customHeadDetails
        val type = customHeadDetails?.headType

        val resolvedHead = try {
            // A missing headType becomes 0. Any exception is treated as having no head.
            headModule.headManager.getCurrentHead(sticker.gender.value, type ?: 0).blockingGet()
        } catch (e: Exception) {
            null
        }

        // A mascot head is dropped when the sticker does not allow one, so the sticker renders
        // without a head.
        return if (!sticker.canUseMascotHead && resolvedHead?.isMascotHead() == true) {
            null
        } else {
            resolvedHead
        }
    }

    /**
     * Prepares head resources including accessories, wigs, and expressions.
     *
     * @param contentCreationMetaData Metadata with selected accessories, wigs, etc.
     * @param sticker The sticker being processed
     * @param head The base head to customize
     * @return Prepared HeadAddOnProcessor with all resources loaded
     */
    private suspend fun prepareHeadResources(
        contentCreationMetaData: ContentCreationMetaData,
        sticker: BobbleSticker,
        head: BobbleHead
    ): HeadAddOnProcessor {
        var accessories: List<Accessory>? = null
        var wig: Wig? = null
        var expression: Expression? = null

        val customHeadDetails = sticker.customHeadDetails
        if (customHeadDetails != null) {
            // Shadowing gates accessories and the wig, while outlining separately gates the
            // expression.
            if (contentCreationMetaData.shadowed) {
                val accessoryIds = customHeadDetails.accessoryIds
                if (accessoryIds != null) {
                    accessories = sticker.accessories?.filter { accessory ->
                        accessoryIds.contains(accessory.id)
                    }
                }
                wig = sticker.wigs?.firstOrNull { wig -> wig.id == customHeadDetails.wigId }
            }

            if (contentCreationMetaData.outlined) {
                expression = sticker.expressions?.firstOrNull { expression ->
                    customHeadDetails.expressionId != null && expression.id == customHeadDetails.expressionId
                }
            }
        }

        val contentSelection = ContentSelection(accessories, wig, expression)

        val headAddOnProcessor = HeadAddOnProcessor(head, contentSelection)
        headAddOnProcessor.prepare(false)
        return headAddOnProcessor
    }

    /**
     * Parses a color string to integer, or returns a default if invalid.
     *
     * @param argbHex The color hex string (e.g., "#FF0000")
     * @param defaultColor Default color to use if parsing fails
     * @return Parsed color or default
     */
    private fun parseColorOrDefault(argbHex: String?, defaultColor: Int): Int {
        return try {
            if (argbHex != null) {
                Color.parseColor(argbHex)
            } else {
                defaultColor
            }
        } catch (e: Exception) {
            defaultColor
        }
    }

    /**
     * Creates a sticker with the specified configuration.
     * This is the main entry point for sticker creation with full feature support.
     *
     * @param sticker The sticker to create
     * @param isForExport Whether the sticker is for export (enables watermarks)
     * @param contentMetaData Optional metadata with user selections
     * @param transparentBackground  Whether keep the background transparent
     * @param canUseInternet Whether the content download and item fetch can be done
     * @return ContentOutput with the created sticker URI and metadata
     * @throws Exception if resources not found or creation fails
     */
    suspend fun createSticker(
        sticker: BobbleSticker,
        isForExport: Boolean,
        contentMetaData: ContentRequest? = null,
        transparentBackground: Boolean = true,
        canUseInternet: Boolean = true
    ): ContentOutput = withContext(ContentExecutor.getScope()) {
        // A blank resource URL fails before any head, cache or download work.
        if (sticker.rawResourcesUrl.isNullOrBlank()) {
            throw Exception("Resources not found")
        }

        // Resolve the head to use
        val head = resolveHead(sticker, contentMetaData)

        // Prepare content metadata for sticker creation
        val contentCreationMetaData = ContentCreationMetaData().apply {
            bobbleHead = head
            head?.let {
                outlined = isHeadFilteredBySecondaryGender(it)
                shadowed = isHeadFilteredByPrimaryGender(it)
            }
        }

        // Handle OTF text
        val otf = contentMetaData?.otf
        var rawOtfText: String? = null
        var isTranslated = false
        // OTF text from the request wins only for stickers that support it. Otherwise non-empty
        // translated text is used and flagged as translated.
        if (sticker.isOtfSupported && !otf.isNullOrEmpty()) {
            rawOtfText = otf
        } else {
            sticker.translatedOTFText?.let { translated ->
                if (translated.isNotEmpty()) {
                    isTranslated = true
                    rawOtfText = translated
                }
            }
        }

        contentCreationMetaData.tag = rawOtfText?.let {
            // Whitespace-only text collapses to one space, so "   " becomes " "; an empty string
            // stays empty and any other text is kept as is.
            if (it.isBlank() && it.isNotEmpty()) " " else it
        }

        val cacheKey = StickerFileManager.getStickerCacheKey(sticker, contentCreationMetaData)
        val cacheExists = cache.exists(cacheKey)

        BLog.d("CreateHeadStickerTask", "Creating sticker, cacheExists: $cacheExists")

        // Resources are fetched even on an output-cache hit, and offline mode is passed as the
        // inverse of canUseInternet.
        val (rawResourceUrl, isResourceCached) = ContentResourceDownloader.downloadRawResources(sticker, BobbleStaticContentSDK, !canUseInternet)

        var cacheStatus = if (cacheExists) "output_cache" else "data_cache"

        // Create the sticker bitmap (or retrieve from cache)
        var rawBitmap: Bitmap? = if (!cacheExists) {

            var headRender: HeadAddOnProcessor? = null
            // Without internet, head resources are never prepared and the sticker is rendered with
            // a null head renderer.
            if (canUseInternet) {
                if (head != null) {
                    headRender = prepareHeadResources(contentCreationMetaData, sticker, head)
                }

                if (isResourceCached) {
                    // "no_cache" is set only on a fresh render with internet allowed, when the
                    // downloader reports the resources as cached.
                    cacheStatus = "no_cache"
                }
            }

            StickerCreator(sticker).createStickerWith(rawResourceUrl, contentCreationMetaData, headRender).also {
                // The render is stored under the key before the flush, so later reads through
                // useCache find it.
                cache.addBitmap(cacheKey, it)
            }
        } else {
            null
        }
        cache.flush()

        // Apply watermark if enabled
        val shouldApplyWatermark = isForExport && (contentMetaData?.includeWatermark
            ?: true) && sticker.enableWatermark

        val customBackgroundRequired = !transparentBackground && !sticker.backgroundColor.isNullOrEmpty()

        val localFolder = StickerFileManager.getShareStickerPath()
        // With no background and no watermark, the cached file path is returned directly. The
        // in-memory bitmap is not needed here, so it is recycled.
        val filePath = if (!customBackgroundRequired && !shouldApplyWatermark) {
            // Use the cached file directly
            rawBitmap?.recycle()
            cache.useCache(cacheKey)
        } else {
            // Apply watermark and background, then compress to file
            var finalBitmap = rawBitmap ?: BitmapFactory.decodeFile(cache.useCache(cacheKey))

            // The watermark is applied before the background, so the background sits under both
            // the sticker and the watermark.
            if (shouldApplyWatermark) {
                evaluateWatermark(sticker)?.let { watermark ->
                    finalBitmap = drawWatermark(finalBitmap, watermark)
                }
            }

            if (customBackgroundRequired) {
                // RGB_565 has no alpha channel, so transparent sticker pixels end up showing the
                // fill color.
                val canvasBitmap = BitmapUtils.toMutableBitmap(
                    Bitmap.createBitmap(
                        finalBitmap.width,
                        finalBitmap.height,
                        Bitmap.Config.RGB_565
                    )
                )
                // A null or unparsable color falls back to white.
                val color = parseColorOrDefault(sticker.backgroundColor, Color.WHITE)
                val canvas = Canvas(canvasBitmap)
                canvas.drawColor(color)
                canvas.drawBitmap(finalBitmap, 0f, 0f, null)
                finalBitmap = canvasBitmap
            }

            val path = FileUtil.join(
                localFolder, "${System.currentTimeMillis()}.png"
            )
            path.let {
                FileOutputStream(it).use { outputStream ->
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }
            }

            // The bitmap is recycled only after compress has written it to the file.
            finalBitmap.recycle()
            path
        }

        // Prepare for sharing with the supported mime types
        val result = if (isForExport) {
            val supportedMimeTypes = contentMetaData?.supportedMimeTypes ?: emptyList()
            StickerImageConverter.prepareForSharing(
                localFolder,
                filePath,
                supportedMimeTypes
            )
        } else {
            filePath to "image/png"
        }

        // Extract final path and mime type
        val localPath = result.first ?: throw Exception("localPath cannot be null")
        // A content URI is built only for export. Otherwise the output carries a null uri and the
        // plain file path.
        val uri = if (isForExport) {
            FileProvider.getUriForFile(
                BobbleStaticContentSDK.applicationContext,
                BobbleStaticContentSDK.fileProviderAuthority,
                File(localPath)
            )
        } else {
            null
        }
        val mimeType = result.second

        val output = ContentOutput(sticker, head, contentMetaData, localPath, uri, mimeType).apply {
            // This records the requested OTF text, not the translated text, and stores an empty
            // value as null.
            otfText = otf.orEmpty().ifEmpty { null }
            this.isTranslated = isTranslated
            if (isTranslated) {
                // The locale is recorded only when translated text was actually used.
                translationLocale = sticker.translationLocale
            }
            this.cacheStatus = cacheStatus
            this.cacheKey = cacheKey
        }

        return@withContext output
    }
}
