/*
 * Renders and exports sticker content for a content host. render takes a pooled preview view,
 * shows a random colour placeholder and binds the content to it. export turns a BobbleSticker or
 * RecentSticker into a shareable file and URI and logs a share event; fresh stickers are also
 * copied into the recents database. The screen name, package name and keyboard flag are pushed
 * into one impression logger whenever they are set, and every preview shares that logger until
 * dispose empties the pool.
 */
package com.quadarix.bobblesdk.content

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import com.quadarix.bobblesdk.content.events.StickerEventLogger
import com.quadarix.bobblesdk.content.model.db.RecentStickersModel
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.model.pojo.ContentOutput
import com.quadarix.bobblesdk.content.model.pojo.RecentSticker
import com.quadarix.bobblesdk.content.room.ContentRoomDB
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content.stickerCreator.CreateHeadStickerTask
import com.quadarix.bobblesdk.content.utils.toContentEventParams
import com.quadarix.bobblesdk.content.utils.ContentFileUtil
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.content_core.util.StickerImageConverter
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BobbleStickerRenderingContext : ContentRenderer() {
    /**
     * Preview views are reused across render calls, released per content view in onViewRecycled
     * and emptied in dispose.
     */
    private val previewViewPool = ContentPreviewPool(4)
    /**
     * Filled on the first render and reused after that.
     */
    private var placeholderDrawables: List<Drawable>? = null
    override var screenName: String? = null
        set(value) {
            // The logger is updated before the field, so it always holds the latest value.
            impressionLogger.setScreenName(value)
            field = value
        }

    override var packageName: String? = null
        set(value) {
            impressionLogger.setPackageName(value)
            field = value
        }
    override var isKeyboardView: Boolean = false
        set(value) {
            impressionLogger.setKeyboardView(value)
            field = value
        }
    /**
     * Built when the instance is created, with the initial values null, null and false; later
     * changes reach it only through the setters above.
     */
    private val impressionLogger = StickerEventLogger.ViewEventLogger(
        screenName, packageName, isKeyboardView
    )

    override suspend fun export(
        content: Content, metadata: ContentRequest?
    ): Result<ContentOutput2> {
        // Only the two types accepted by canRender can be exported; anything else returns a
        // failure instead of throwing.
        return when (content) {
            is BobbleSticker -> exportSticker(content, metadata)
            is RecentSticker -> exportRecentSticker(content, metadata)
            else -> {
                Result.failure(Exception("Unsupported content"))
            }
        }
    }

    private suspend fun exportRecentSticker(
        content: RecentSticker, metadata: ContentRequest?
    ): Result<ContentOutput2> {
        // The sharing folder under the SDK root is created on the IO dispatcher so disk work stays
        // off the caller's thread.
        val shareRootPath = withContext(Dispatchers.IO) {
            FileUtil.createDirAndGetPath(
                BobbleStaticContentSDK.rootDir, "sharing"
            )
        }
        // With no request, an empty MIME list is passed, and the converter picks both the output
        // path and its type.
        val (filePath, mimeType) = StickerImageConverter.prepareForSharing(
            shareRootPath, content.localPath, metadata?.supportedMimeTypes ?: emptyList()
        )
        // A null path ends the export as a failure before any URI is built.
        val shareableFilePath = filePath
            ?: return Result.failure(Exception("Couldn't create shareable file"))
        // The file is exposed through the SDK's FileProvider authority so the receiving app can
        // read it by URI.
        val shareableFileUri = FileProvider.getUriForFile(
            BobbleStaticContentSDK.applicationContext,
            BobbleStaticContentSDK.fileProviderAuthority,
            File(shareableFilePath)
        )
        val contentOutput = ContentOutput2(
            content, metadata, shareableFilePath, shareableFileUri, mimeType
        )
        StickerEventLogger.logRecentStickerShared(
            content, "sticker", packageName, isKeyboardView, screenName ?: "unknown"
        )
        return Result.success(contentOutput)
    }

    /**
     * coroutineScope waits for the launched recents jobs, so the result is returned only after any
     * copy into recents has finished or failed.
     */
    private suspend fun exportSticker(
        content: BobbleSticker, metadata: ContentRequest?
    ): Result<ContentOutput2> {
        return coroutineScope {
            try {
                val hasSupportedMimeType = StickerImageConverter.isSupportedMimeType(
                    metadata?.supportedMimeTypes ?: emptyList()
                )
                // When the host accepts none of the supported MIME types, the exported sticker is
                // made without a transparent background, so a second, transparent copy is made
                // here just for recents.
                if (!hasSupportedMimeType) {
                    // The sticker stored in recents is created separately in the background
                    launch {
                        try {
                            val recentOutput = CreateHeadStickerTask.createSticker(
                                sticker = content, isForExport = true,
                                contentMetaData = metadata, transparentBackground = true
                            )
                            storeStickerInRecent(content, recentOutput)
                        } catch (e: Exception) {
                            BLog.printStackTrace(e)
                        }
                    }
                }
                // runCatching keeps a sticker creation failure as the returned Result rather than
                // sending it to the outer catch.
                val contentOutputResult = runCatching {
                    CreateHeadStickerTask.createSticker(
                        sticker = content, isForExport = true,
                        contentMetaData = metadata, transparentBackground = hasSupportedMimeType
                    )
                }
                contentOutputResult.onSuccess { contentOutput ->
                    if (hasSupportedMimeType) {
                        // Here the exported sticker already has a transparent background, so it is
                        // reused for recents instead of being created twice.
                        launch {
                            try {
                                storeStickerInRecent(content, contentOutput)
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                    }
                    val contentEventParams = contentOutput.toContentEventParams()
                    StickerEventLogger.logStickerShared(
                        sticker = content,
                        contentEventParams = contentEventParams,
                        sharedAs = metadata?.tag,
                        sharedPackage = packageName,
                        hasSessionId = isKeyboardView,
                        screenName = screenName ?: "unknown",
                    )
                }
                contentOutputResult
            } catch (e: Exception) {
                BLog.printStackTrace(e)
                Result.failure(e)
            }
        }
    }

    /**
     * The colour array is read only once; later calls return the cached list whatever context is
     * passed.
     */
    private fun loadPlaceholderDrawables(context: Context): List<Drawable> {
        return placeholderDrawables ?: run {
            val placeholderColors = context.resources.getIntArray(R.array.bobble_core_placeholder_colors)
            placeholderColors.map { color -> ColorDrawable(color) as Drawable }.also {
                placeholderDrawables = it
            }
        }
    }


    private suspend fun storeStickerInRecent(stickerInfo: BobbleSticker, contentOutput: ContentOutput) {
        // Nothing is stored if the output has no local file or if copying it into the recents
        // folder returns null.
        val localPath = contentOutput.localPath ?: return
        val recentPath = ContentFileUtil.copyToRecent(localPath) ?: return
        val recentStickerModel = RecentStickersModel(stickerInfo, recentPath, contentOutput)
        ContentRoomDB.getInstance().recentStickersDao().insert(recentStickerModel)
    }

    override fun render(
        content: Content,
        metadata: ContentRequest?,
        contentView: BobbleContentView
    ) {
        // Every pooled preview reports impressions through the one shared logger.
        val preview = previewViewPool.acquire(contentView).also {
            it.impressionLogger = impressionLogger
        }
        val context = contentView.context
        // A random colour stands in until bind finishes loading the sticker.
        preview.setImageDrawable(loadPlaceholderDrawables(context).random())
        preview.bind(content, metadata, contextScope)
    }

    override fun canRender(content: Content): Boolean {
        return content is RecentSticker || content is BobbleSticker
    }

    override fun onViewRecycled(contentView: BobbleContentView) {
        previewViewPool.recycleChildren(contentView)
    }

    override suspend fun start() {
        //no-op
    }


    /**
     * The base class is disposed first, then pooled views are cleared and the logger's
     * flushInternal is called.
     */
    override fun dispose() {
        super.dispose()
        previewViewPool.clear()
        impressionLogger.flushInternal()
    }
}
