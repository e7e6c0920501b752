/*
 * Renders short user text as styled pop-text bitmaps and, for sharing, writes them to image files.
 * generatePopTextPreview picks a style by matching the text against keyword mappings (or, in
 * branding mode, white-listed words), loads that style's font and draws a single-line, ellipsized
 * preview. getMultiLinePopText draws the same layered outline-and-fill text as a multi-line image,
 * shrinking the font until it fits. bitmapToUriConverter passes that image through
 * getResizedBitmap and, when enabled, createStickerWithWaterMark, then compresses it to disk. The
 * instance keeps selection state (mPopTextModelItem, mPopTextMappedStyle, mTypeface,
 * isStyleSetFromWhiteList) that previews update and the multi-line path reads, so a share without
 * an explicit style uses whatever the last preview selected.
 */
package com.quadarix.bobblesdk.poptext.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.quadarix.bobblesdk.content_core.util.WatermarkManager
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.Optional
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.bobblesdk.core.utils.TextUtil
import com.quadarix.bobblesdk.core.utils.ViewUtil
import com.quadarix.bobblesdk.poptext.R
import com.quadarix.bobblesdk.poptext.model.PopTextModelItem
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Holds the current style and cached typeface between calls; one instance carries one selection,
 * which each preview call may replace.
 */
class PopTextUtil {


    /**
     * Returns the bitmap it is given unchanged; its only effect is to record in PopTextData that
     * pop text was shown in this session, which is skipped in branding-only mode.
     */
    private fun compressBitmap(bitmap: Bitmap, quality: Int): Bitmap {
        if(!forBrandingOnly)
            PopTextData.isPopTextVisibleInCurrentSession = true
        return bitmap
    }
    /**
     * Preview text size in pixels, filled from the _6sdp dimension on the first preview and reused
     * afterwards; 0 means not yet resolved. getMultiLinePopText uses its own local size instead.
     */
    var textSize = 0.0f
    /**
     * Starting font size for multi-line rendering and the margin used around watermarks and
     * preview layouts; both are computed once, on first use, from the SDK application context.
     */
    private val DP_100: Int by lazy { ViewUtil.dpToPx(100f, PopTextSdk.applicationContext) }
    private val DP_5: Float by lazy { ViewUtil.dpToPx(5f, PopTextSdk.applicationContext).toFloat()}

    /**
     * Default style used when no keyword or white-list mapping applies; outside branding mode,
     * previews return nothing while it is null.
     */
    var mPopTextModelItem: PopTextModelItem? = null
    /**
     * Style chosen by keyword or white-list matching in generatePopTextPreview; when set it takes
     * precedence over mPopTextModelItem in both render paths, unless getMultiLinePopText receives
     * an explicit item.
     */
    var mPopTextMappedStyle: PopTextModelItem? = null
    /**
     * Shortest accepted preview text, counted with TextUtil.getLengthWithUnicode rather than
     * String.length.
     */
    private var MIN_LENGTH = 2
    /**
     * Cached font for the current style; it is set to null whenever the mapped style changes so
     * the next preview loads the new style's font.
     */
    var mTypeface: Typeface? = null

    /* Set when the mapped style was picked from the white-listed words */
    var isStyleSetFromWhiteList: Boolean = false
    /**
     * Branding mode: previews may run without mPopTextModelItem, style selection falls back to
     * white-listed words, and compressBitmap does not flag session visibility.
     */
    var forBrandingOnly=false

    /**
     * Set to 1 once a watermark has actually been drawn; nothing in this class resets it.
     */
    var isWaterMarkUsed = 0


    /**
     * Draws a watermark into the bottom-left corner of the given bitmap in place and returns that
     * same bitmap, so the sticker must be mutable. Null or recycled input gives null, and a
     * disabled watermark flag returns the sticker untouched.
     */
    private suspend fun createStickerWithWaterMark(context: Context, sticker: Bitmap?): Bitmap? {
        if (sticker == null || sticker.isRecycled) {
            return null
        }
        if (!PopTextData.isPopWatermarkEnable) return sticker
        val canvas = Canvas(sticker)
        val stickerHeight = sticker.height
        var bitmap: Bitmap? = null
        // Watermarks are scaled relative to a 600-pixel-high reference: a 512-high sticker gives a
        // ratio of about 0.853, so a 120×60 watermark becomes 102×51.
        val ratio = stickerHeight.toFloat() / 600
        try {
            // A configured watermark URL is resolved to a local file by WatermarkManager; any
            // failure during that lookup returns the sticker without a watermark.
            if (PopTextData.popTextWatermarkUrl.isNotEmpty()){
                val popTextWatermark= PopTextData.popTextWatermarkUrl
                val watermarkPath = WatermarkManager.getWatermark(popTextWatermark,true).first
                bitmap = BitmapFactory.decodeFile(watermarkPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return sticker
        }
        try {
            var scaledbitmap: Bitmap? = null
            // The scaled watermark sits DP_5 from the left edge, with its bottom edge DP_5 above
            // the canvas bottom.
            if (bitmap != null) {
                scaledbitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * ratio).toInt(),
                    (bitmap.height * ratio).toInt(),
                    false
                )
                canvas.drawBitmap(
                    scaledbitmap,
                    DP_5,
                    (canvas.height - scaledbitmap.height - DP_5),
                    Paint()
                )
                isWaterMarkUsed = 1
            } else {
                // With no configured or decodable watermark, this falls back to the default image
                // loaded through BitmapUtils at 61×30 dp and scales it by the same ratio.
                bitmap = BitmapUtils.getBitMapFromUrlGlide(
                    context,
                    "default_watermark",
                    ViewUtil.dpToPx(61f, context),
                    ViewUtil.dpToPx(30f, context)
                )
                scaledbitmap = bitmap?.let {
                    Bitmap.createScaledBitmap(
                        it,
                        (it.width * ratio).toInt(),
                        (it.height * ratio).toInt(),
                        false
                    )
                }
                if (scaledbitmap != null) {
                    canvas.drawBitmap(
                        scaledbitmap,
                        DP_5,
                        (canvas.height - (scaledbitmap.height.toFloat() + ViewUtil.dpToPx(5f, context))),
                        Paint()
                    )
                    isWaterMarkUsed = 1
                }
            }
            // Only the scaled copy is released; the sticker itself is returned to the caller.
            scaledbitmap?.recycle()
        } catch (e: Exception) {
            // Drawing failures are logged and the sticker is still returned, with or without a
            // watermark.
            e.printStackTrace()
        }
        return sticker
    }


    /**
     * Fits the bitmap into a newWidth×newHeight transparent canvas, preserving aspect ratio and
     * centring it. With the defaults, a 1024×512 input scales by min(0.5, 1.0) = 0.5 to 512×256
     * and is drawn at (0, 128), leaving transparent bands above and below.
     */
    private fun getResizedBitmap(bitmap: Bitmap, newWidth: Int = 512, newHeight: Int = 512): Bitmap? {
        val width = bitmap.width
        val height = bitmap.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        // The smaller factor is used on both axes so the whole image fits; inputs smaller than the
        // target are enlarged.
        matrix.postScale(minOf(scaleWidth, scaleHeight), minOf(scaleWidth, scaleHeight))

        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        val finalBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        if (finalBitmap == null || finalBitmap.isRecycled) return null
        val canvas = Canvas(finalBitmap)

        canvas.drawBitmap(
            resizedBitmap,
            ((newWidth - resizedBitmap.width) / 2).toFloat(),
            ((newHeight - resizedBitmap.height) / 2).toFloat(),
            Paint()
        )

        return finalBitmap
    }

    /**
     * Renders text as a 512×512 pop-text image and saves it under rootDir/sharing with a
     * timestamped name, returning the file or Optional.None. The style comes from popTextModelItem
     * when given, otherwise from the current mapped or default style, and any exception yields
     * None.
     */
    suspend fun bitmapToUriConverter(
        text: String?,
        context: Context,
        popTextModelItem: PopTextModelItem? = null,
        extension: String = ".webp",
    ): Optional<File> {
        try {
            // Rendering uses getMultiLinePopText's 512 defaults; null text or a failed render
            // yields None.
            val bitmap = text?.let { getMultiLinePopText(it, popTextModelItem) } ?: return Optional.None
            if (bitmap.isRecycled) return Optional.None

            // The result is always a 512×512 canvas, whatever height the style's custom position
            // gave the render.
            val resizedBitmap = getResizedBitmap(bitmap) ?: return Optional.None
            if (resizedBitmap.isRecycled) return Optional.None

            // A watermark is added when the explicit item or the mapped style enables it, or when
            // only the default item is in play and its flag is not false. A null flag on the
            // default item therefore counts as enabled.
            val addWatermark = popTextModelItem?.enableWatermark == true ||
                    mPopTextMappedStyle?.enableWatermark == true ||
                    (mPopTextMappedStyle == null && mPopTextModelItem != null && mPopTextModelItem?.enableWatermark != false)
            // The watermark is drawn into resizedBitmap itself, which is mutable because
            // getResizedBitmap creates it with createBitmap.
            val processedBitmap = if (addWatermark)
                createStickerWithWaterMark(context, resizedBitmap)
            else
                resizedBitmap

            if (processedBitmap == null || processedBitmap.isRecycled) return Optional.None

            // The output folder is created on demand; file names differ only by their millisecond
            // timestamp.
            val fileLocation = FileUtil.join("${PopTextSdk.rootDir}${File.separator}sharing")
            if (!File(fileLocation).exists()) File(fileLocation).mkdirs()

            val fileName = "pop_text_${System.currentTimeMillis()}$extension"
            val imageLocation = "$fileLocation${File.separator}$fileName"

            val imageFile = File(imageLocation)
            val fos = FileOutputStream(imageFile)

            // Determine format based on the extension
            val format = if (extension == ".png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.WEBP

            // attempt 1: high quality
            processedBitmap.compress(format, 100, fos)
            fos.flush()
            fos.close()

            // check size
            val fileSize = imageFile.length()
            // The limit is read from preferences; the first encode at quality 100 is kept when the
            // file length is below it.
            val maxSize = with(PopTextPreference) { PopTextPreference.pref.shareablePopTextMaxSizeInKb }
            if (fileSize < maxSize) {
                if (!processedBitmap.isRecycled) processedBitmap.recycle()
                return Optional.Value(imageFile)
            } else {
                // attempt 2: lower quality
                val lowQualityStream = FileOutputStream(imageFile)
                // The second pass overwrites the same file at quality 70; if it is still not below
                // the limit, None is returned. The bitmap is recycled on both paths, so it is
                // never handed back.
                processedBitmap.compress(
                    format, 70, lowQualityStream // lower quality
                )
                lowQualityStream.flush()
                lowQualityStream.close()
                if (!processedBitmap.isRecycled)processedBitmap.recycle()
                if (imageFile.length() < maxSize) {
                    return Optional.Value(imageFile)
                }
            }
        } catch (ex: Exception) {
            return Optional.None
        }

        // Reached only when the quality-70 file is still too large.
        return Optional.None
    }

    /**
     * styleId of the style used by the last successful preview; -1 until one succeeds.
     */
    var currentStyleId: Int = -1

    /**
     * Shared decode options; getMultiLinePopText sets inMutable on them so decoded backgrounds can
     * be drawn on.
     */
    val option = BitmapFactory.Options()

    /**
     * Language used to pick a random style when a white-listed word matches in branding mode.
     */
    var languageCode: String = "en"

    /**
     * Builds a one-line preview bitmap, layoutWidth wide by maxHeight tall, and returns it paired
     * with the input text, or None. It first re-selects the style from the text, then makes sure a
     * typeface is available, then draws the stroke layers and the fill. It needs a default item
     * unless in branding mode, and non-zero sizes.
     */
    suspend fun generatePopTextPreview(
        otfText: String,
        context: Context,
        maxWidth: Int,
        maxHeight: Int,
    ): Optional<Pair<String, Bitmap>> {
        if ((mPopTextModelItem == null&&!forBrandingOnly) || maxWidth == 0 || maxHeight == 0) return Optional.None
        try {
            val length = TextUtil.getLengthWithUnicode(otfText)
            // Text outside [MIN_LENGTH, popTextMaxChar] gets no preview; for example, a single
            // character is rejected by the minimum of 2.
            if (length < MIN_LENGTH || length > PopTextData.popTextMaxChar) return Optional.None
            // Labelled block, so a keyword or white-list match can leave the whole forEachIndexed
            // at once via return@styleLoop. If the mapping list is null or empty, nothing here
            // runs and the previous selection is kept.
            run styleLoop@{
                PopTextData.popTextStyleWithMapping?.forEachIndexed { index, popTextStyleWithMappingResponse ->
                    for (keyword in popTextStyleWithMappingResponse.keywords) {
                        // Keywords match as whole words, case-insensitively, by lowercasing both
                        // sides and wrapping the keyword in \b boundaries: the keyword "hi"
                        // matches "Hi there" but not "this".
                        if ("\\b${keyword.lowercase()}\\b".toRegex()
                                .containsMatchIn(otfText.lowercase())
                        ) {
                            // A keyword style replaces the current one only when none is set or
                            // the current one came from the white list. While the text keeps
                            // matching, the keyword style therefore stays put across repeated
                            // calls.
                            if (mPopTextMappedStyle == null || isStyleSetFromWhiteList) {
                                mPopTextMappedStyle = popTextStyleWithMappingResponse
                                mTypeface = null
                                isStyleSetFromWhiteList = false
                            }
                            return@styleLoop
                        }
                    }
                    // Reached after the last mapping's keywords have all failed, so no mapping
                    // matched the text.
                    if (PopTextData.popTextStyleWithMapping?.lastIndex == index) {
                        // Normal mode drops the mapped style so rendering falls back to
                        // mPopTextModelItem, or gives up when there is none.
                        if (!forBrandingOnly){
                            mTypeface = null
                            mPopTextMappedStyle = null
                            if (mPopTextModelItem == null) {
                                return Optional.None
                            }

                        }else{
                            // Branding mode lets a white-listed word select a random style for
                            // languageCode instead.
                            val popTextWhiteListedWords=PopTextData.popTextWhiteListedWord

                            if (popTextWhiteListedWords != null) {
                                popTextWhiteListedWords.forEachIndexed { index, keyword ->
                                    if ("\\b${keyword.lowercase(Locale.getDefault())}\\b".toRegex()
                                            .containsMatchIn(otfText.lowercase(Locale.getDefault()))
                                    ) {
                                        // This mirrors the keyword rule: a white-list pick is kept
                                        // while words keep matching, so the random style does not
                                        // change on every call, but it does replace a
                                        // keyword-chosen style.
                                        if (mPopTextMappedStyle == null || !isStyleSetFromWhiteList) {
                                            // With !!, a missing style list for languageCode
                                            // throws, and the outer catch turns that into None.
                                            mPopTextMappedStyle = PopTextData.getPopTextStyle(languageCode)!!.random()
                                            mTypeface = null
                                            isStyleSetFromWhiteList =true
                                        }
                                        return@styleLoop
                                    } else {
                                        // After the last white-listed word fails, the selection is
                                        // cleared and None is returned, since forBrandingOnly is
                                        // true on this path.
                                        if (index==popTextWhiteListedWords.lastIndex){
                                            mTypeface = null
                                            mPopTextMappedStyle =null
                                            if (mPopTextModelItem == null||forBrandingOnly) {
                                                return Optional.None
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

            // The mapped style wins over the default item; with neither set, the following line
            // returns None.
            var bitmap: Bitmap?
            val popTextStyleItem = mPopTextMappedStyle ?: mPopTextModelItem ?: return Optional.None
            // The font is resolved only when no typeface is cached. A downloaded font is loaded
            // directly; otherwise a download starts in the application scope and the downloader's
            // default typeface is cached for now, so the real font is used only after mTypeface is
            // next cleared by a style change.
            if(mTypeface==null){
                val font = BobbleCoreSDK.getFontDownloader()
                popTextStyleItem.font?.url?.let {
                    if (font != null && font.exists(it)) {
                        mTypeface = font.getFontTypeface(it, 500L)
                    }else{
                        BobbleCoreSDK.applicationScope.launch {
                            font?.getFontTypeface(it, 500L)
                        }

                        mTypeface = font?.defaultTypeface
                    }
                }
            }


            // Empty text or no typeface, for example when the style has no font URL, means no
            // bitmap and a None result.
            bitmap = if (otfText.isNotEmpty() && mTypeface != null) {

                val textPaintTest = TextPaint()
                textPaintTest.isAntiAlias = true
                // A malformed color string makes parseColor throw, and the outer catch returns
                // None.
                textPaintTest.setColor(Color.parseColor(popTextStyleItem.font?.color))
                textPaintTest.typeface = mTypeface
                textPaintTest.style = Paint.Style.FILL_AND_STROKE
                textPaintTest.strokeJoin = Paint.Join.ROUND
                // textSize is resolved once from resources and reused by later previews.
                if (textSize == 0f)
                    textSize = context.resources.getDimension(R.dimen._6sdp)
                textPaintTest.textSize = textSize

                // The text is cut with an ellipsis to fit maxWidth at the preview size before it
                // is measured.
                val otfTextEllipsized = TextUtils.ellipsize(
                    otfText,
                    textPaintTest,
                    maxWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()


                val textwidtoflayout = textPaintTest.measureText(otfTextEllipsized)
                // The first present stroke width is taken in the order stroke3, stroke2, stroke1,
                // and the shadow radius is added to it; PxToDp of that sum is the extra room
                // reserved for outlines and shadow.
                val strokeWidth = popTextStyleItem.stroke3?.width
                    ?: popTextStyleItem.stroke2?.width ?: popTextStyleItem.stroke1?.width ?: 0
                val shadowRadius = popTextStyleItem.shadow?.radius ?: 0
                val extraSpaceForStrokeWidth = ViewUtil.PxToDp((strokeWidth + shadowRadius), context).toInt()
                // Layout width is the measured text plus the stroke/shadow room plus DP_5, capped
                // at maxWidth + DP_5 + room. For example, text of 180 px, room 6 and DP_5 of 10
                // give 196; with a maxWidth of 150 it becomes 166.
                var layoutWidth = (textwidtoflayout.toInt() + extraSpaceForStrokeWidth) + DP_5.toInt()
                if (layoutWidth > maxWidth) layoutWidth = DP_5.toInt() + extraSpaceForStrokeWidth + maxWidth

                // This is the fill layer, drawn last on top of any stroke layers with the
                // FILL_AND_STROKE paint in the font color.
                val staticLayout = StaticLayout.Builder.obtain(otfTextEllipsized, 0, otfTextEllipsized.length, textPaintTest, layoutWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setMaxLines(1)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setEllipsizedWidth(maxWidth)
                    .setLineSpacing(1.0f, 0f)
                    .setIncludePad(true)
                    .build()


                val bitmapLayoutWeight = (layoutWidth)
                // The bitmap is exactly the layout width wide and maxHeight tall.
                bitmap = Bitmap.createBitmap(bitmapLayoutWeight, maxHeight, Bitmap.Config.ARGB_8888)
                if (bitmap == null || bitmap.isRecycled) return Optional.None
                val canvasTest = Canvas(bitmap)
                // One STROKE paint is reused for every outline layer; only its width and color
                // change between layers.
                val textPaint = TextPaint()


                textPaint.textSize = textSize
                textPaint.isAntiAlias = true
                textPaint.typeface = mTypeface
                textPaint.strokeJoin = Paint.Join.ROUND
                textPaint.style = Paint.Style.STROKE
                // Canvas translations add up, so only the first layer drawn moves the origin.
                // isTextDone records that, and later layers draw at the same origin, which keeps
                // the outlines aligned.
                var isTextDone = false
                // Layers are painted in the order stroke3, stroke2, stroke1 and then the fill,
                // each over the previous one; a stroke is skipped when its width or color is null.
                popTextStyleItem.stroke3?.let {
                    if (it.width != null && it.color != null) {
                        textPaint.strokeWidth = ViewUtil.PxToDp(it.width ,context)
                        textPaint.color = Color.parseColor(it.color)

                        val staticLayout = StaticLayout.Builder.obtain(otfTextEllipsized, 0, otfTextEllipsized.length, textPaint, layoutWidth)
                            .setAlignment(Layout.Alignment.ALIGN_CENTER)
                            .setMaxLines(1)
                            .setEllipsize(TextUtils.TruncateAt.END)
                            .setEllipsizedWidth(maxWidth)
                            .setLineSpacing(1.0f, 0f)
                            .setIncludePad(true)
                            .build()


                        val metrics = textPaint.fontMetrics
                        // Box height is the font's line height plus the reserved room minus this
                        // stroke's own width, raised to the layout height if it is smaller; the
                        // layout is then centred on that box.
                        var textHeight = (metrics.descent - metrics.ascent + metrics.leading)+(extraSpaceForStrokeWidth-ViewUtil.PxToDp(it.width ,context))

                        /* in case custom font has height more than stroke width allotted then use max */
                        if (textHeight < staticLayout.height) textHeight = staticLayout.height.toFloat()

                        // Centres horizontally by half the layout width, using integer division,
                        // and vertically by half of textHeight.
                        canvasTest.translate(
                            ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat(), (canvasTest.height / 2) - textHeight / 2
                        )
                        staticLayout.draw(canvasTest)
                        isTextDone = true
                    }


                }
                popTextStyleItem.stroke2?.let {
                    if (it.width != null && it.color != null) {
                        textPaint.strokeWidth = ViewUtil.PxToDp(it.width ,context)
                        textPaint.color = Color.parseColor(it.color)
                        val staticLayout = StaticLayout.Builder.obtain(otfTextEllipsized, 0, otfTextEllipsized.length, textPaint, layoutWidth)
                            .setAlignment(Layout.Alignment.ALIGN_CENTER)
                            .setMaxLines(1)
                            .setEllipsize(TextUtils.TruncateAt.END)
                            .setEllipsizedWidth(maxWidth)
                            .setLineSpacing(1.0f, 0f)
                            .setIncludePad(true)
                            .build()

                        // Same centring as for stroke3, applied only when stroke3 was not drawn.
                        if (!isTextDone) {
                            val metrics = textPaint.fontMetrics
                            var textHeight = (metrics.descent - metrics.ascent + metrics.leading)+(extraSpaceForStrokeWidth-ViewUtil.PxToDp(it.width ,context))

                            /* in case custom font has height more than stroke width allotted then use max */
                            if (textHeight < staticLayout.height) textHeight = staticLayout.height.toFloat()

                            canvasTest.translate(
                                ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat(),
                                (canvasTest.height / 2) - textHeight / 2
                            )
                            isTextDone = true

                        }
                        staticLayout.draw(canvasTest)
                    }
                }
                popTextStyleItem.stroke1?.let {
                    if (it.width != null && it.color != null) {
                        textPaint.strokeWidth = ViewUtil.PxToDp(it.width ,context)
                        textPaint.color = Color.parseColor(it.color)

                        val staticLayout = StaticLayout.Builder.obtain(otfTextEllipsized, 0, otfTextEllipsized.length, textPaint, layoutWidth)
                            .setAlignment(Layout.Alignment.ALIGN_CENTER)
                            .setEllipsize(TextUtils.TruncateAt.END)
                            .setEllipsizedWidth(maxWidth)
                            .setMaxLines(1)
                            .setLineSpacing(1.0f, 0f)
                            .setIncludePad(true)
                            .build()

                        // stroke1 centres on the plain font line height, or on the layout height
                        // if that is larger, without the stroke adjustment.
                        if (!isTextDone) {
                            val metrics = textPaint.fontMetrics

                            val verticalAdjustment = metrics.descent - metrics.ascent + metrics.leading
                            val boxHeight = if (verticalAdjustment < staticLayout.height) staticLayout.height.toFloat() else verticalAdjustment
                            canvasTest.translate(
                                ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat(),
                                (canvasTest.height / 2) - boxHeight / 2
                            )
                            isTextDone = true
                        }

                        staticLayout.draw(canvasTest)

                    }

                }
                // When no stroke was drawn, the fill is centred using the measured text width and
                // shifted left and up by half the reserved room.
                if (!isTextDone) {
                    val metrics = textPaint.fontMetrics

                    val verticalAdjustment = metrics.descent - metrics.ascent + metrics.leading
                    canvasTest.translate(
                        ((canvasTest.width/2))-textwidtoflayout/2- extraSpaceForStrokeWidth.toFloat() / 2, (canvasTest.height/2) -verticalAdjustment/2 -extraSpaceForStrokeWidth.toFloat()/2
                    )
                }
                // The fill is drawn last so it sits on top of all outlines.
                staticLayout.draw(canvasTest)

                // Preview shadows are gated by a preference. BitmapUtils.applyShadow replaces the
                // bitmap and is called with Blur.OUTER here, while the multi-line path uses SOLID.
                if (with(PopTextPreference) { PopTextPreference.pref.isPoptextShadowPreviewEnable }) {
                    popTextStyleItem.shadow?.let {
                        bitmap = BitmapUtils.applyShadow(
                            bitmap, it.color, it.radius.toFloat(),
                            it.x, it.y,
                            BlurMaskFilter.Blur.OUTER
                        )
                    }
                }
                bitmap
            } else {
                null
            }

            // Only a successful render updates currentStyleId; compressBitmap also flags session
            // visibility outside branding mode.
            return if (bitmap != null) {
                currentStyleId = popTextStyleItem.styleId
                Optional.Value(Pair(otfText, compressBitmap(bitmap, 50)))
            } else {
                Optional.None
            }

        } catch (e: Exception) {
            // Any failure, including a color parse error or a missing white-list style list,
            // becomes None, and state changed before the failure is kept.
            return Optional.None
        }
    }

    /**
     * Draws text as a multi-line image, 512 wide by default and either 512 high or the style's
     * custom height, returning null on any failure. The style is popTextModelItem if given,
     * otherwise the mapped style, otherwise the default item. The font size starts at DP_100 and
     * shrinks until every word fits on a line and the whole block fits the height.
     */
    suspend fun getMultiLinePopText(
        text: String,
        popTextModelItem: PopTextModelItem? = null,
        maxWidth: Int = 512,
        height: Int = 512,
    ): Bitmap? {
        // Returns early only when nothing could supply a style or font. Otherwise, if all three
        // style sources are null, the !! below throws and the catch returns null.
        if (mPopTextModelItem == null && !forBrandingOnly&& mTypeface == null && popTextModelItem == null) return null
        try {
            var textSize: Int
            val popTextStyleItem = popTextModelItem ?: mPopTextMappedStyle ?: mPopTextModelItem!!
            var customHeight = height
            var x = 0f
            var y = 0f
            var textWidth = 0
            // A custom position supplies an x/y offset, a text box width and an image height,
            // which replaces the height argument.
            popTextStyleItem.customTextDetails?.position?.let{
                y = it.y.toFloat()
                x = it.x.toFloat()
                textWidth = it.width
                customHeight = it.height
                }
            val bitmapCustomHeight = customHeight
            var backgroundImage: Bitmap? = null

            var typeface = mTypeface

            // An explicit item loads its own font, passing -1L instead of the 500L used for
            // previews; otherwise the cached preview typeface is reused.
            if (popTextModelItem != null) {
                val font = BobbleCoreSDK.getFontDownloader()
                typeface = popTextStyleItem.font?.url?.let { font?.getFontTypeface(it, -1L) }

            }

            val bitmap =
                if (text.isNotEmpty() && typeface != null) {
                    val textPaintTest = TextPaint()
                    textPaintTest.isAntiAlias = true
                    textPaintTest.setColor(Color.parseColor(popTextStyleItem.font?.color))
                    textPaintTest.typeface = typeface
                    textPaintTest.style = Paint.Style.FILL_AND_STROKE
                    textPaintTest.strokeJoin = Paint.Join.ROUND
                    // Local size in pixels, starting at DP_100; it shadows the textSize field.
                    textSize = DP_100

                    textPaintTest.textSize = textSize.toFloat()
                    // Largest of the three stroke widths plus the shadow radius, used as a
                    // percentage factor below.
                    val maxStrokeWidth = maxOf(
                        popTextStyleItem.stroke3?.width ?: 0,
                        maxOf(popTextStyleItem.stroke2?.width ?: 0, popTextStyleItem.stroke1?.width ?: 0)
                    )
                    val strokeAndShadowWidth = maxStrokeWidth + (popTextStyleItem.shadow?.radius ?: 0)
                    // Reserved room is round((customHeight − s) × s × 0.01). For example, with
                    // height 512, largest stroke 10 and shadow 5, s is 15, and 497 × 15 × 0.01 =
                    // 74.55 rounds to 75.
                    val extraSpaceForStrokeWidth = ((customHeight - strokeAndShadowWidth) * strokeAndShadowWidth * 0.01).roundToInt()
                    // Layout width is the custom text width, or maxWidth minus that room (512 − 75
                    // = 437); a non-positive value falls back to the latter, and anything over
                    // maxWidth is cut to maxWidth.
                    var layoutWidth = popTextStyleItem.customTextDetails?.position?.width ?: (maxWidth - extraSpaceForStrokeWidth)
                    if (layoutWidth <= 0) layoutWidth = (maxWidth - extraSpaceForStrokeWidth) else if (layoutWidth > maxWidth) layoutWidth = maxWidth


                    // Width of the box used for custom-position centring: the custom width when
                    // given, otherwise the layout width.
                    val bitmapWidth = if (textWidth == 0) layoutWidth else textWidth

                    // First, the size shrinks in 5-pixel steps until every space-separated word
                    // fits on one line, so StaticLayout never has to break inside a word.
                    do {
                        textPaintTest.textSize = textSize.toFloat()
                        var keepGoing = true
                        for (word in text.split(" ")) {
                            if (TextUtil.getTextWidth(word, textPaintTest) > layoutWidth) {
                                textSize -= 5
                                keepGoing = false
                                break
                            }
                        }
                    } while (!keepGoing)
                    var staticLayout: StaticLayout
                    // Then the size shrinks in 4-pixel steps until the wrapped layout plus the
                    // reserved room fits within customHeight.
                    do {
                        textPaintTest.textSize = textSize.toFloat()
                        staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaintTest, layoutWidth)
                            .setAlignment(Layout.Alignment.ALIGN_CENTER)
                            .setLineSpacing(1.0f, 1.0f)
                            .setIncludePad(true)
                            .build()
                        if (staticLayout.height + extraSpaceForStrokeWidth <= customHeight) {
                            break
                        }
                        textSize -= 4
                    } while (true)

                    // A style's background image is cached in rootDir/BackgroundPopText under the
                    // file name taken from its URL and is downloaded only when absent; the text is
                    // then drawn on top of it.
                    if (!popTextStyleItem.backgroundImageURL.isNullOrEmpty()) {
                        val backgroundImageFileName =
                            FileUtil.getFileNameFromUrl(popTextStyleItem.backgroundImageURL)
                        val backgroundFolderPath = FileUtil.createDirAndGetPath(PopTextSdk.rootDir, "BackgroundPopText")
                        val backgroundImagePath = File(backgroundFolderPath, backgroundImageFileName!!).absolutePath

                        val filePath = if (!FileUtil.exists(backgroundImagePath)) ResourceDownloader.downloadResourcesSuspend(popTextStyleItem.backgroundImageURL, backgroundImagePath).first
                        else backgroundImagePath
                        if (filePath != null) {
                            if (FileUtil.exists(filePath)) {
                                // inMutable lets the Canvas below draw on the decoded background.
                                option.inMutable = true
                                backgroundImage = BitmapFactory.decodeFile(backgroundImagePath, option)
                            }
                        }
                    }

                    // Without a background, a transparent maxWidth × customHeight canvas is used;
                    // with one, the canvas is the background image at its own size.
                    var gradientbitmap = backgroundImage ?: Bitmap.createBitmap(maxWidth, customHeight, Bitmap.Config.ARGB_8888)
                    if (gradientbitmap == null || gradientbitmap.isRecycled) return null
                    val canvasTest = Canvas(gradientbitmap)
                    val textPaint = TextPaint()
                    textPaint.textSize = textSize.toFloat()
                    textPaint.isAntiAlias = true
                    textPaint.typeface = typeface
                    textPaint.strokeJoin = Paint.Join.ROUND
                    textPaint.style = Paint.Style.STROKE
                    var isTextDone = false
                    popTextStyleItem.stroke3?.let {
                        if (it.width != null && it.color != null) {
                            // Stroke widths are percentages of the fitted layout height: a
                            // 200-px-high layout with a width of 8 gives a 16-px stroke.
                            textPaint.strokeWidth = (staticLayout.height * it.width * 0.01).toFloat()
                            textPaint.color = Color.parseColor(it.color)
                            val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, layoutWidth)
                                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                                .setLineSpacing(1.0f, 1.0f)
                                .setIncludePad(true)
                                .build()
                            // Custom positions apply only for heights under 512: the layout is
                            // centred in the bitmapWidth × customHeight box and then moved by x
                            // and y. Otherwise it is centred on the whole canvas.
                            if (bitmapCustomHeight < 512 && popTextStyleItem.customTextDetails?.position != null) {
                                canvasTest.translate(
                                    ((bitmapWidth / 2) - (staticLayout.width / 2)) + x,
                                    (bitmapCustomHeight / 2) - (staticLayout.height / 2) + y
                                )
                            } else {
                                canvasTest.translate(
                                    ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat(),
                                    (canvasTest.height / 2) - (staticLayout.height / 2).toFloat()
                                )
                            }
                            staticLayout.draw(canvasTest)
                            isTextDone = true
                        }
                    }
                    popTextStyleItem.stroke2?.let {
                        if (it.width != null && it.color != null) {
                            textPaint.strokeWidth = (staticLayout.height * it.width * 0.01).toFloat()
                            textPaint.color = Color.parseColor(it.color)
                            val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, layoutWidth)
                                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                                .setLineSpacing(1.0f, 1.0f)
                                .setIncludePad(true)
                                .build()
                            // As with stroke3, only the first layer drawn translates the canvas.
                            if (!isTextDone) {
                                if (bitmapCustomHeight < 512 && popTextStyleItem.customTextDetails?.position != null) {
                                    canvasTest.translate(
                                        ((bitmapWidth / 2) - (staticLayout.width / 2)) + x,
                                        (bitmapCustomHeight / 2) - (staticLayout.height / 2) + y
                                    )
                                } else {
                                    canvasTest.translate(
                                        ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat(),
                                        (canvasTest.height / 2) - (staticLayout.height / 2).toFloat()
                                    )
                                }
                                isTextDone = true
                            }
                            staticLayout.draw(canvasTest)
                        }
                    }
                    popTextStyleItem.stroke1?.let {
                        if (it.width != null && it.color != null) {
                            textPaint.strokeWidth = (staticLayout.height * it.width * 0.01).toFloat()
                            textPaint.color = Color.parseColor(it.color)
                            val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, layoutWidth)
                                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                                .setLineSpacing(1.0f, 1.0f)
                                .setIncludePad(true)
                                .build()
                            // Same rule: stroke1 moves the origin only when neither outer stroke
                            // was drawn.
                            if (!isTextDone) {
                                if (bitmapCustomHeight < 512 && popTextStyleItem.customTextDetails?.position != null) {
                                    canvasTest.translate(
                                        ((bitmapWidth / 2) - (staticLayout.width / 2)) + x,
                                        (bitmapCustomHeight / 2) - (staticLayout.height / 2) + y
                                    )
                                } else {
                                    canvasTest.translate(
                                        ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat(),
                                        (canvasTest.height / 2) - (staticLayout.height / 2).toFloat()
                                    )
                                }
                                isTextDone = true
                            }
                            staticLayout.draw(canvasTest)
                        }
                    }
                    // When no stroke layer ran, the fill alone is positioned with the same rules.
                    if (!isTextDone) {
                        if (bitmapCustomHeight < 512 && popTextStyleItem.customTextDetails?.position != null) {
                            canvasTest.translate(
                                ((bitmapWidth / 2) - (staticLayout.width / 2)) + x,
                                (bitmapCustomHeight / 2) - (staticLayout.height / 2) + y
                            )
                        } else {
                            // Fill-only text with no custom position is centred on the whole canvas
                            // and still shifted by x/y, which are 0 when no position is set.
                            canvasTest.translate(
                                ((canvasTest.width / 2) - (staticLayout.width / 2)).toFloat() + x,
                                (canvasTest.height / 2) - (staticLayout.height / 2).toFloat() + y
                            )
                        }
                    }

                    // The fill layer is drawn last, over all outlines.
                    staticLayout.draw(canvasTest)

                    // A shadow is applied whenever the style has one, using Blur.SOLID, and the
                    // result replaces the drawn bitmap.
                    popTextStyleItem.shadow?.let {
                        gradientbitmap = BitmapUtils.applyShadow(
                            gradientbitmap, it.color, it.radius.toFloat(),
                            it.x, it.y,
                            BlurMaskFilter.Blur.SOLID
                        )
                    }
                    gradientbitmap
                } else {
                    null
                }
            return bitmap
        } catch (e: Exception) {
            // Any exception, such as a malformed color or a missing style, yields null.
            return null
        }
    }
}
