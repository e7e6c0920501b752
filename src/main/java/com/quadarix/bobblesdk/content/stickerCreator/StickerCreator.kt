/*
 * Builds one sticker bitmap by compositing image layers from a resource directory in the order
 * given by the sticker's layers list. The canvas takes the size of the background image, or
 * 600x600 when there is none. Each layer is found by file name with any extension, decoded and
 * parked in cachedBitmap, then drawn at the origin. The face and character layers can draw a head
 * through HeadLayer, and the character layer can be recoloured from mask and alpha images. The
 * text layer either draws a ready-made image or renders the tag text through getOTFImage and
 * paintTextBitmap.
 */
package com.quadarix.bobblesdk.content.stickerCreator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.preferences.ContentPrefs
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content.stickerCreator.dynamic.ColorMaskRenderer
import com.quadarix.bobblesdk.content.stickerCreator.head_layer.HeadLayer
import com.quadarix.bobblesdk.content_core.head.HeadAddOnProcessor
import com.quadarix.bobblesdk.content_core.util.ContentFontManager
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import androidx.core.text.BidiFormatter
import java.io.File
import java.util.Locale

/**
 * Holds the sticker description; createStickerWith is the entry point, and getOTFImage also writes
 * the shared cachedBitmap.
 */
class StickerCreator(
    private val sticker: BobbleSticker
) {
    /**
     * Holds the most recently decoded layer. Replacing it through setCachedBitmap recycles the old
     * bitmap, so each layer is drawn before the next one is loaded.
     */
    private var cachedBitmap: Bitmap? = null
    /**
     * Set only when the layer list is missing, just before createStickerWith throws.
     */
    private var errorMessage = ""

    /**
     * Returns null as soon as any input is missing: the colour lists, a character_mask or
     * character_alpha file, a decode, or the recolour. The character layer then falls back to the
     * plain character image. The skin colour is null when there is no head.
     */
    private fun createMaskedCharacter(resourcePath: String, bobbleHead: BobbleHead?): Bitmap? {
        val maskImageTemplateColors = sticker.customHeadDetails?.maskImageTemplateColors ?: return null
        val maskImageReplacementColors = sticker.customHeadDetails?.maskImageReplacementColors ?: return null
        val maskImagePath = findFilePath(resourcePath, "character_mask") ?: return null
        val maskImage = decodeBitmap(maskImagePath, true) ?: return null
        val maskImageRecolor = ColorMaskRenderer.recolor(
            context = BobbleStaticContentSDK.applicationContext,
            maskImageBitmap = maskImage,
            templateColors = maskImageTemplateColors,
            replacementColors = maskImageReplacementColors,
            skinColor = bobbleHead?.faceTone
        ) ?: return null
        val alphaImagePath = findFilePath(resourcePath, "character_alpha") ?: return null
        val alphaImage = decodeBitmap(alphaImagePath, true) ?: return null
        return ColorMaskRenderer.mergeBitmaps(alphaImage, maskImageRecolor)
    }

    /**
     * Returns null for a null path or a missing file; BitmapFactory also returns null for a file
     * it cannot decode. Only the mutable case passes Options with inMutable set.
     */
    private fun decodeBitmap(filePath : String?, shouldBeMutable : Boolean) : Bitmap? {
        if(filePath == null) return null
        val decodeOption = BitmapFactory.Options()
        decodeOption.inMutable = shouldBeMutable
        return if(File(filePath).exists()) {
            if(shouldBeMutable) {
                BitmapFactory.decodeFile(filePath, decodeOption)
            } else {
                BitmapFactory.decodeFile(filePath)
            }
        } else null
    }

    /**
     * Walks the directory tree and keeps names that are fileName, a dot and at least one more
     * character. "background.png" matches "background", but "background_2.png" and a bare
     * "background" do not, and "character" never picks up "character_mask.png". With several
     * matches, the first in walk order wins.
     */
    private fun findFilePath(rootFilePath : String,fileName : String) : String? {
        val directory = File(rootFilePath)
        val search = directory.walk()
            .filter { "$fileName\\..+".toRegex().matches(it.name) }.toList()
        return if(search.isEmpty()) {
            null
        } else {
            search.first().absolutePath
        }
    }

    /**
     * Draws text into textBitmap in place and returns it, or the shadowed bitmap from applyShadow.
     * Any exception returns textBitmap as it stands, possibly half drawn. ratio scales the box
     * size, y and shadow, while ratioHeight scales only x.
     */
    private suspend fun paintTextBitmap(
        ratio : Float,
        text: String,
        textBitmap: Bitmap?,
        ratioHeight: Float,
        context: Context
    ): Bitmap? {
        // Adds directional marks so text with right-to-left parts lays out in its own direction;
        // on failure the raw text is used.
        val converted = try{
            BidiFormatter.getInstance().unicodeWrap(text)
        } catch (e: Exception){
            text
        }
        try {
            // This string, cut to its first 49 characters, is used only to test word widths; the
            // layouts below use converted.
            val fontWidth = BobbleCoreSDK.appController.getBasicFont(text)?.let {
                if(it.length > 49)
                    it.substring(0,49)
                else
                    it
            }
            val paint : TextPaint
            val height = sticker.customTextDetails?.position?.height?.let { (it*ratio).toInt() } ?: 0
            val width  = sticker.customTextDetails?.position?.width?.let { (it*ratio).toInt() } ?: 0
            // Reserves room for the outermost stroke present (stroke3, then stroke2, then stroke1)
            // plus the shadow radius. For example, a height of 200 at ratio 1.5 gives 300, and
            // stroke3 width 8 with shadow radius 4 leaves textHeight 288.
            val p = try {
                (sticker.customTextDetails?.stroke3?.width?.let { it } ?: (sticker.customTextDetails?.stroke2?.width)?.let { it } ?: (sticker.customTextDetails?.stroke1?.width)?.let { it } ?: 0)+(sticker.customTextDetails?.shadow?.radius?.let { it } ?: 0)
            } catch (e: Exception){ e.printStackTrace(); 0 }
            val textHeight = height-p
            val textWidth = width-p

            val x = sticker.customTextDetails?.position?.x ?: 0
            val y = sticker.customTextDetails?.position?.y ?: 0
            // A null textBitmap throws here, and the catch at the end returns null.
            val canvas = Canvas(textBitmap!!)
            var fontSize = (sticker.customTextDetails?.font?.size ?: 0)
            paint = TextPaint()

            var fontTypeface: Typeface? = null;
            // Without a font URL the paint keeps TextPaint defaults and fontTypeface stays null,
            // so the strokes use the default typeface too.
            sticker.customTextDetails?.font?.url?.let {
                paint.isAntiAlias = true
                paint.textSize = fontSize.toFloat()
                paint.strokeJoin = Paint.Join.ROUND
                paint.style = Paint.Style.FILL
                val fontManager =
                    BobbleCoreSDK.getFontDownloader() ?: ContentFontManager()
                fontTypeface = fontManager?.getFontTypeface(
                    it,
                    500
                ) ?: fontManager.defaultTypeface
                paint.typeface = fontTypeface

                try {
                    // If the colour fails to parse, it is logged and the fill keeps the paint's
                    // default colour.
                    paint.color = Color.parseColor(sticker.customTextDetails?.font?.color!!)
                } catch (e: Exception) {
                    BLog.e(
                        "head_sticker", "Color parse exception occurred. color string is " + sticker.customTextDetails?.font?.color
                    )
                }
            }
            val strokePaint = TextPaint()
            // shrink the font until every single word fits into the text box width
            var fitsInBox = false
            // Lowers the size in steps of 5 until no single word is wider than textWidth, or the
            // size reaches 0 or below. If fontWidth is null there are no words, so the first size
            // passes. For example, a size of 42 whose widest word first fits at 32 ends at 32.
            do {

                paint.textSize = fontSize.toFloat()
                fitsInBox = true
                for (word in fontWidth?.split(" ") ?: emptyList()) {
                    val wordWidth = paint.measureText(word)
                    if (wordWidth > textWidth) {
                        fitsInBox = false
                        break
                    }
                    fitsInBox = true
                }
                if (!fitsInBox) {
                    fontSize -= 5
                }
            } while (!fitsInBox && fontSize > 0)
            // shrink the font until the laid out text fits into the text box height
            var layout: StaticLayout
            var textBlockHeight: Int
            var fitsTextHeight = false
            // Starts from the width-fitted size and lowers it by 5 until the wrapped, centred
            // layout is no taller than textHeight. layout and textBlockHeight keep the last pass,
            // the one that fits.
            do {
                paint.textSize = fontSize.toFloat()
                layout = StaticLayout(
                    converted,
                    paint,
                    (textWidth.toInt()),
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true
                )
                textBlockHeight = layout.height
                if (textBlockHeight > textHeight) {
                    fitsTextHeight = false
                    fontSize -= 5
                } else {
                    fitsTextHeight = true
                }
            } while (!fitsTextHeight)
            // Matching the fill size makes the stroke layouts wrap into the same lines as the fill
            // layout, so the outlines line up.
            strokePaint.textSize = fontSize.toFloat()
            // Centres the laid-out block vertically in the text box, e.g. textHeight 100 and
            // textBlockHeight 60 put the block 20px below the scaled y.
            val heightStickerFit = (y * ratio).toFloat() + (textHeight - textBlockHeight) / 2
            // Places the block at the scaled box origin: x is scaled by ratioHeight and y by
            // ratio.
            canvas.translate(x * ratioHeight, heightStickerFit)
            fontTypeface?.let { strokePaint.typeface = it }

            strokePaint.strokeJoin = Paint.Join.ROUND
            strokePaint.style = Paint.Style.STROKE
            strokePaint.isAntiAlias = true
            strokePaint.typeface = fontTypeface

            // Strokes are drawn outermost first (stroke3, stroke2, stroke1) and the fill layout
            // last, so each later pass covers the inner part of the one before. strokePaint keeps
            // colour and width between passes.
            if (sticker.customTextDetails?.stroke3 != null) {
                if (sticker.customTextDetails?.stroke3?.color != null) {
                    try {
                        strokePaint.color = Color.parseColor(sticker.customTextDetails?.stroke3?.color!!)
                        strokePaint.isAntiAlias = true
                    } catch (e: IllegalArgumentException) {
                        // invalid colour string: the stroke keeps the current paint colour
                    }
                }
                if (sticker.customTextDetails?.stroke3?.width != null) {
                    // The stroke width is a percentage of the layout height, capped at 20. For
                    // example, a 120px layout with width 8 gives 9.6px, and width 30 is capped to
                    // 20, giving 24px.
                    strokePaint.strokeWidth = (layout.height * Math.min(20,
                        sticker.customTextDetails?.stroke3?.width!!
                    ) * 0.01).toFloat()
                }
                val strokeLayout = StaticLayout(
                    converted,
                    strokePaint,
                    textWidth.toInt(),
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true
                )

                strokeLayout.draw(canvas)
            }
            // Uses the same pattern as stroke3; a missing colour or width keeps the values from
            // the previous pass.
            if (sticker.customTextDetails?.stroke2 != null) {
                if (sticker.customTextDetails?.stroke2?.color != null) {
                    try {
                        strokePaint.color = Color.parseColor(sticker.customTextDetails?.stroke2?.color!!)
                    } catch (e: IllegalArgumentException) {
                        // invalid colour string: the stroke keeps the current paint colour
                    }
                }
                if (sticker.customTextDetails?.stroke2?.width != null) {
                    strokePaint.strokeWidth = (layout.height * Math.min(20,
                        sticker.customTextDetails?.stroke2?.width!!
                    ) * 0.01).toFloat()
                }
                val strokeLayout = StaticLayout(
                    converted,
                    strokePaint,
                    textWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true
                )
                strokeLayout.draw(canvas)
            }
            if (sticker.customTextDetails?.stroke1 != null) {
                if (sticker.customTextDetails?.stroke1?.color != null) {
                    try {
                        strokePaint.color = Color.parseColor(sticker.customTextDetails?.stroke1?.color!!)
                    } catch (e: IllegalArgumentException) {
                        // invalid colour string: the stroke keeps the current paint colour
                    }
                }
                if (sticker.customTextDetails?.stroke1?.width != null) {
                    // Unlike stroke3 and stroke2, stroke1 is capped at 10 percent of the layout
                    // height.
                    strokePaint.strokeWidth = (layout.height * 10.coerceAtMost(
                        sticker.customTextDetails?.stroke1?.width!!
                    ) * 0.01).toFloat()
                }
                val strokeLayout = StaticLayout(
                    converted,
                    strokePaint,
                    textWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true
                )
                strokeLayout.draw(canvas)
            }
            // The fill is drawn last, over all strokes.
            layout.draw(canvas)
            canvas.translate(-x * ratio, -heightStickerFit)
            var textStickerBitmap = textBitmap
            // Radius and offsets are scaled by ratio. The type is uppercased and must name a
            // BlurMaskFilter.Blur constant (NORMAL, SOLID, OUTER, INNER). An empty or unknown type
            // throws, and the catch then returns the text without a shadow.
            if (sticker.customTextDetails?.shadow != null) {
                val shadowRadius =
                    sticker.customTextDetails?.shadow?.radius?.let { it * ratio }?.toFloat() ?: 0f
                val shadowX =
                    sticker.customTextDetails?.shadow?.x?.let { it * ratio }?.toInt() ?: 0
                val shadowY =
                    sticker.customTextDetails?.shadow?.y?.let { it * ratio }?.toInt() ?: 0
                val shadowColor = sticker.customTextDetails?.shadow?.color
                val shadowBlurType = sticker.customTextDetails?.shadow?.type?.let { it } ?: ""

                textStickerBitmap = BitmapUtils.applyShadow(
                    textStickerBitmap, shadowColor,
                    shadowRadius, shadowX, shadowY,
                    BlurMaskFilter.Blur.valueOf(shadowBlurType.uppercase(Locale.ROOT))
                )
            }
            return textStickerBitmap
        }catch (exception: Exception){
            return textBitmap
        }
    }

    /**
     * Recycles the previous bitmap before taking the new one; passing null just clears the field.
     */
    private fun setCachedBitmap(bitmap: Bitmap?) {
        if (cachedBitmap != null && !cachedBitmap!!.isRecycled) {
            cachedBitmap!!.recycle()
            cachedBitmap = null
        }
        cachedBitmap = bitmap
    }

    /**
     * True only for the exact gender string "female" with the preference on. It both masks and
     * mirrors the face layer, and draws the head beneath the character layer.
     */
    private fun isFemaleUser(head: BobbleHead): Boolean {
        return head.gender == "female" && ContentPrefs.getInstance().isFemaleHeadBehindCharacter
    }


    /**
     * Throws when the layer list is null or empty, which is checked only after the output bitmap
     * is allocated. A layer whose file is missing is skipped, so the result can be partly or fully
     * transparent.
     */
    suspend fun createStickerWith(
        rawResourcesPath: String,
        contentCreationMetaData: ContentCreationMetaData,
        headAddOnProcessor: HeadAddOnProcessor?
    ): Bitmap {

        val bobbleHead = contentCreationMetaData.bobbleHead
        val context = BobbleStaticContentSDK.applicationContext
        // Decoded at this point only to size the canvas; the background layer decodes it again
        // when it is drawn.
        setCachedBitmap(decodeBitmap(findFilePath(rawResourcesPath, "background"), false))
        val width: Int = if(cachedBitmap?.width == null) {
            600
        } else cachedBitmap?.width!!

        val height: Int = if(cachedBitmap?.height == null) {
            600
        } else cachedBitmap?.height!!

        val finalStickerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(finalStickerBitmap)
        val paint = Paint()
        if (sticker.layers.isNullOrEmpty()) {
            errorMessage = "Sticker Layers Empty or null"
            throw Exception("Sticker layers null/empty")
        }
        for (layer in sticker.layers) {
            when (layer) {
                "background" -> {
                    setCachedBitmap(decodeBitmap(findFilePath(rawResourcesPath, "background"), false))
                    cachedBitmap?.let {
                        canvas.drawBitmap(it, 0f, 0f, paint)
                    }
                }
                "face" -> {
                    var isDrawn = false
                    // Sets mirrored on the shared metadata before drawLayer so HeadLayer sees it.
                    // If no head is drawn, the "face" image file is used instead.
                    if (sticker.isHeadSupported && bobbleHead != null) {
                        val headLayer = HeadLayer(
                            contentCreationMetaData,
                            sticker,
                            headAddOnProcessor
                        )
                        headLayer.applyFaceMask = isFemaleUser(bobbleHead)
                        contentCreationMetaData.mirrored = headLayer.applyFaceMask
                        isDrawn = headLayer.drawLayer(canvas)
                    }
                    if(!isDrawn) {
                        setCachedBitmap(decodeBitmap(findFilePath(rawResourcesPath, layer), false))
                        cachedBitmap?.let {
                            canvas.drawBitmap(it, 0f, 0f, paint)
                        }
                    }
                }
                "text" -> {
                    // A null or empty tag draws the ready-made "text" image. A tag made only of
                    // whitespace matches neither branch, so nothing is drawn. Any other tag is
                    // rendered into cachedBitmap by getOTFImage.
                    val textTag = contentCreationMetaData.tag
                    if (textTag.isNullOrEmpty()) {
                        setCachedBitmap(decodeBitmap(findFilePath(rawResourcesPath, "text"), false))
                        cachedBitmap?.let {
                            canvas.drawBitmap(it, 0f, 0f, paint)
                        }
                    } else if(textTag.isNotBlank()) {
                        getOTFImage(textTag, height, width, context)
                        cachedBitmap?.let {
                            canvas.drawBitmap(it, 0f, 0f, paint)
                        }
                    }
                }
                "character" -> {
                    // The head is drawn first, so the character image drawn next covers it.
                    if(sticker.isHeadSupported && bobbleHead != null && isFemaleUser(bobbleHead)){
                        val headLayer = HeadLayer(
                            contentCreationMetaData,
                            sticker,
                            headAddOnProcessor
                        )
                        headLayer.drawLayer(canvas)
                    }
                    val mergedCharacterImage = createMaskedCharacter(rawResourcesPath, bobbleHead)
                    // The recoloured character is preferred; the plain "character" file is used
                    // only when createMaskedCharacter returns null.
                    val characterImage = mergedCharacterImage ?: decodeBitmap(findFilePath(rawResourcesPath, "character"), false)
                    setCachedBitmap(characterImage)
                    cachedBitmap?.let {
                        canvas.drawBitmap(it, 0f, 0f, paint)
                    }
                }
                else -> {
                    // Any other layer name draws the file of that name, if one exists.
                    setCachedBitmap(decodeBitmap(findFilePath(rawResourcesPath, layer), false))
                    cachedBitmap?.let {
                        canvas.drawBitmap(it, 0f, 0f, paint)
                    }
                }
            }
        }
        return finalStickerBitmap
    }

    /**
     * Leaves the rendered text in cachedBitmap for the caller to draw, or null when the text
     * position or originalHeight is missing.
     */
    suspend fun getOTFImage(otfText: String?, stickerHeight: Int, stickerWidth: Int, context: Context) {

        val positionObject = sticker.customTextDetails?.position
        if (positionObject == null) {
            cachedBitmap = null
            return
        }
        val text = otfText ?: ""

        val origHeight = sticker.customTextDetails?.originalHeight ?: run { cachedBitmap = null; return}
        // Both scales divide by originalHeight. For example, a 600x400 sticker with originalHeight
        // 300 gives xScale 2 and yScale about 1.333.
        val xScale = stickerWidth.toFloat() / origHeight.toFloat()
        val yScale = stickerHeight.toFloat() / origHeight.toFloat()
        // Starts from a transparent ARGB_8888 bitmap of the full sticker size, so the text lands
        // at its sticker position.
        val bitmap = Bitmap.createScaledBitmap(
            Bitmap.createBitmap(stickerWidth, stickerHeight, Bitmap.Config.ARGB_8888),
            stickerWidth, stickerHeight, false
        )

        cachedBitmap = paintTextBitmap(
            xScale,
            text,
            bitmap,
            yScale,
            context
        )
    }

}
