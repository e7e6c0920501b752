/*
 * Turns an emoji string into a square sticker bitmap, can stamp watermark images onto it, and
 * writes bitmaps to share files under a size limit. getWatermark builds the Watermark2 list from
 * the content's own placements or, when it has none, from the defaults in BigmojiPreferences.
 * generateBigmoji takes such a list and draws it only when the content enables watermarks. Glide
 * loads and bitmap work block the thread, so generateBigmoji runs them on Dispatchers.IO. Once
 * compression finishes, saveBitmapToFile recycles the bitmap even when it returns null.
 */
package com.quadarix.bobblesdk.bigmoji.process

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.bumptech.glide.Glide
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.bigmoji.data.dto.BigmojiContentData
import com.quadarix.bobblesdk.bigmoji.data.dto.Placement
import com.quadarix.bobblesdk.bigmoji.data.local.Watermark2
import com.quadarix.bobblesdk.bigmoji.mapper.BigmojiContentItem
import com.quadarix.bobblesdk.bigmoji.preference.BigmojiPreferences
import com.quadarix.bobblesdk.bigmoji.sdk.BigmojiSDK
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.content_core.util.WatermarkManager
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class BigmojiGenerator {

    /**
     * Draws each watermark onto a mutable copy of the sticker and returns the copy. Each watermark
     * is scaled to a fraction of the sticker width and keeps its aspect ratio. Null entries and
     * images that fail to load are skipped. Glide's get() blocks the calling thread until the
     * image has loaded.
     */
    private fun drawWatermarks(stickerBitmap: Bitmap, watermarks: List<Watermark2?>): Bitmap {
        val tempBitmap = BitmapUtils.toMutableBitmap(stickerBitmap)
        for (watermark in watermarks) {
            if (watermark == null) continue
            val c = Canvas(tempBitmap)
            var watermarkBitmap: Bitmap? = null
            // A URL wins; the fallback resource is decoded only when no URL is set.
            if (watermark.url != null) {
                watermarkBitmap = try {
                    Glide.with(BigmojiSDK.applicationContext)
                        .asBitmap()
                        .load(watermark.url)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                    null
                }
            } else if (watermark.fallbackResource != null) {
                watermarkBitmap = BitmapFactory.decodeResource(
                    BigmojiSDK.applicationContext.resources,
                    watermark.fallbackResource!!
                )
            }
            if (watermarkBitmap != null) {
                // Example with a 512 px square sticker and the defaults x 0.04, y 0.85, width
                // 0.21: left is 20.48, top 435.2 and width 107.52. A 200x100 watermark then gets
                // ratio 0.5376 and height 53.76, and is scaled to 107x53 after truncation.
                val left = stickerBitmap.width * watermark.x
                val top = stickerBitmap.height * watermark.y
                val width = stickerBitmap.width * watermark.width
                val ratio = width / watermarkBitmap.width.toFloat()
                val height = watermarkBitmap.height * ratio
                watermarkBitmap = Bitmap.createScaledBitmap(
                    watermarkBitmap,
                    width.toInt(),
                    height.toInt(),
                    false
                )
                // When top minus the scaled height is not positive, the watermark is pinned to the
                // top edge; in the example 435.2 - 53.76 is positive, so it is drawn at 435.2.
                if (top - height > 0) {
                    c.drawBitmap(watermarkBitmap, left, top, null)
                } else {
                    c.drawBitmap(watermarkBitmap, left, 0f, null)
                }
            }
        }

        return tempBitmap
    }

    /**
     * Renders the text in black at 250 px type into a bitmap sized to the first laid-out line,
     * then stretches it to a square whose side grows from min to max as phase rises.
     */
    private fun renderTextBitmap(txt: String, phase: Int, max: Int, min: Int, maxPhase: Int): Bitmap? {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        paint.textSize = 250f
        paint.color = Color.BLACK
        val text: CharSequence = try {
            // unicodeWrap adds Unicode direction marks so right-to-left text keeps its direction;
            // if it throws, the raw text is used.
            androidx.core.text.BidiFormatter.getInstance().unicodeWrap(txt)
        } catch (e: Exception) {
            txt
        }
        // Lines wrap at max pixels, but the measurements below use only the first line's width and
        // a single line's font height.
        val layout = StaticLayout(
            text, paint, max,
            Layout.Alignment.ALIGN_NORMAL,
            1f, 0f, false
        )
        val textHeight = -paint.ascent() + paint.descent() + 0.5f
        val textWidth = layout.getLineWidth(0) + 0.5f

        // When either measured size is under 1 px, such as for empty text, both sides fall back to
        // max, so createBitmap gets a positive size as long as max is positive.
        val width = if (textWidth.toInt() < 1 || textHeight.toInt() < 1) {
            max
        } else {
            textWidth.toInt()
        }
        val height = if (textWidth.toInt() < 1 || textHeight.toInt() < 1) {
            max
        } else {
            textHeight.toInt()
        }

        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        layout.draw(Canvas(image))

        // Output size grows linearly from min to max with the phase
        val bitmap = Bitmap.createScaledBitmap(
            image,
            min + ((max - min) / maxPhase) * (phase - 1),
            min + ((max - min) / maxPhase) * (phase - 1),
            false
        )
        // The step uses integer division. generateBigmoji passes phase 4, max 512, min 512 and
        // maxPhase 4, which gives 512 + (0 / 4) * 3 = 512; with min 256 it would give 256 + 64 * 3
        // = 448. A maxPhase of 0 throws ArithmeticException.
        return bitmap
    }

    /**
     * Null input returns null. The file goes under BigmojiSDK.rootDir/sharing and is named
     * bigmoji_ plus the elapsed milliseconds plus the extension.
     */
    internal fun saveBitmapToFile(bitmap: Bitmap?, fileExtension: String): File? {
        if (bitmap == null) {
            return null
        }

        try {
            //Write file
            val filename = "bigmoji_" + SystemClock.elapsedRealtime() + fileExtension
            val stream: FileOutputStream
            val file = File(
                FileUtil.createDirAndGetPath(
                    BigmojiSDK.rootDir,
                    "sharing"
                ),
                filename
            )
            stream = FileOutputStream(file)
            stream.use {
                // Any extension other than ".png" is written as WEBP, whatever the extension
                // string says.
                bitmap.compress(
                    if (fileExtension == ".png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.WEBP,
                    100,
                    stream
                )
                stream.flush()
            }

            // With the default 307200-byte limit, a 250 KB file is returned at once, while a 350
            // KB file is rewritten at quality 70. The check is strict, so a file exactly at the
            // limit counts as too large.
            if (file.length() < BigmojiPreferences.getMaxShareSize()) {
                //Release resources
                bitmap.recycle()
                return file
            }
            // Too large for sharing: overwrite the same file at lower quality
            val lowQualityStream = FileOutputStream(file)
            lowQualityStream.use {
                bitmap.compress(
                    if (fileExtension == ".png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.WEBP,
                    70,
                    lowQualityStream
                )
                lowQualityStream.flush()
            }
            // The bitmap is recycled here even when the file is still too large and null is
            // returned, so a caller cannot retry with it.
            bitmap.recycle()
            if (file.length() < BigmojiPreferences.getMaxShareSize()) {
                return file
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached when the retry still exceeds the limit or a write threw; an oversized file stays
        // on disk.
        return null
    }


    /**
     * Returns null when the content has no emoji. Watermarks are drawn only when enableWatermark
     * is exactly true, so null counts as off; otherwise the plain rendered bitmap is returned.
     */
    suspend fun generateBigmoji(
        data: BigmojiContentData,
        watermarkDetails: List<Watermark2>
    ): Bitmap? {

        return withContext(Dispatchers.IO) {
            val str = data.emoji ?: return@withContext null
            // min and max are both 512, so the output is 512 by 512 whatever the phase.
            val strHeading = renderTextBitmap(str, 4, 512, 512, 4) ?: return@withContext null
            var image = strHeading
            if (data.enableWatermark == true) {
                image = drawWatermarks(strHeading, watermarkDetails)
            }

            image
        }
    }

    /**
     * Builds the fallback watermark list. A disabled flag gives an empty list. Stored placement
     * JSON that parses to a non-null list is the only source and is returned even if every entry
     * is filtered out. Otherwise one watermark is built from the single stored position and size
     * preferences. Exceptions such as malformed JSON are swallowed, and whatever was collected is
     * returned.
     */
    private suspend fun getDefaultWatermark(): ArrayList<Watermark2> = coroutineScope {
        val watermarks = ArrayList<Watermark2>()
        try {
            if (!BigmojiPreferences.isDefaultWatermarksEnabled()) {
                return@coroutineScope watermarks
            }
            val watermarkPlacement = BigmojiPreferences.getDefaultWatermarks()
            if (watermarkPlacement != null) {
                val type =
                    Types.newParameterizedType(List::class.java, Placement::class.java)
                val jsonAdapter: JsonAdapter<List<Placement>> =
                    BigmojiSDK.moshi.adapter(type)
                val placements =
                    jsonAdapter.fromJson(watermarkPlacement)
                if (placements != null) {
                    for (placement in placements) {
                        // Placements need strictly positive left, top and width, so one anchored
                        // at exactly 0 is dropped, as is one whose WatermarkManager lookup gives a
                        // null first value.
                        if (placement.left > 0f && placement.width > 0f &&
                            placement.top > 0f
                        ) {
                            val url = WatermarkManager.getWatermark(
                                placement.url,
                                true
                            ).first
                            if (url != null) {
                                // Arguments go in width, left, top order, matching the width, X, Y
                                // order of the preference-based entry below.
                                watermarks.add(
                                    Watermark2(
                                        placement.width,
                                        placement.left,
                                        placement.top,
                                        url,
                                        null
                                    )
                                )
                            }
                        }
                    }
                    return@coroutineScope watermarks
                }
            }
            ContentCoreSDK.contentCoreConfig
            // A missing position preference skips the lookup and leaves the URL null.
            val watermarkUrl = BigmojiPreferences.getWatermarkPosition()
                ?.let { WatermarkManager.getWatermark(it, true).first }
            val watermarkFallback: Int? = null
            // With watermarkFallback fixed at null, this entry is added only when a watermark URL
            // was resolved.
            if ((watermarkFallback != null && watermarkFallback != 0) || watermarkUrl != null) {
                watermarks.add(
                    Watermark2(
                        BigmojiPreferences.getWatermarkWidthPosition(),
                        BigmojiPreferences.getWatermarkXPosition(),
                        BigmojiPreferences.getWatermarkYPosition(),
                        watermarkUrl,
                        watermarkFallback
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return@coroutineScope watermarks
    }

    /**
     * A missing imageId is passed on as -1.
     */
    internal fun createBigmojiContent(bigmojiContentData: BigmojiContentData): Content {
        return BigmojiContentItem(
            bigmojiContentData,
            bigmojiContentData.imageId ?: -1
        )
    }

    /**
     * Content that carries its own placements list always uses it, even when it is empty, and does
     * not fall back to the defaults; only a null list calls getDefaultWatermark. Entries go
     * through the same positive-value and URL filter as the defaults.
     */
    internal suspend fun getWatermark(bigmojiBobbleContent: BigmojiContentItem): ArrayList<Watermark2> {
        val watermarkDetails = ArrayList<Watermark2>()
        val placements = bigmojiBobbleContent.contentData.watermarkDetails.placements
        if (placements == null) {
            watermarkDetails.addAll(
                getDefaultWatermark()
            )
        } else {
            for (placement in placements) {
                if (placement.left > 0f && placement.width > 0f &&
                    placement.top > 0f
                ) {
                    val url = WatermarkManager.getWatermark(
                        placement.url,
                        true
                    ).first
                    if (url != null) {
                        watermarkDetails.add(
                            Watermark2(
                                placement.width,
                                placement.left,
                                placement.top,
                                url,
                                null
                            )
                        )
                    }
                }
            }
        }
        return watermarkDetails
    }
}
