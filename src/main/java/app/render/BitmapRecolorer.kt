/*
 * Recolors a bitmap with RenderScript by mapping named source colours to target colours, and
 * blends two bitmaps with a fixed Porter-Duff mode. recolor parses both name-to-hex maps,
 * optionally overrides the "skin" target, and has fillColorStructs fill two ColorStruct arrays in
 * the same index order. It then binds those arrays to ColorScript and runs the script from an
 * allocation of the input into one of the output bitmap. The RenderScript objects are created for
 * each call and destroyed on both the success path and the RSIllegalArgumentException path.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.renderscript.Allocation
import android.renderscript.RSIllegalArgumentException
import android.renderscript.RenderScript

import app.util.DebugLog

import java.io.FileNotFoundException
import java.util.LinkedHashMap

object BitmapRecolorer {
    private val blendModes: Array<PorterDuff.Mode> = arrayOf<PorterDuff.Mode>(
        PorterDuff.Mode.DARKEN,
        PorterDuff.Mode.DST_ATOP,
        PorterDuff.Mode.DST_OVER,
        PorterDuff.Mode.OVERLAY
    )
    /**
     * The only mode used: blendBitmaps draws its second image with it.
     */
    private val blendMode: PorterDuff.Mode = PorterDuff.Mode.OVERLAY

    fun recolor(
        mbitmap: Bitmap?,
        colorfromtemp: Map<String, String>?,
        colortotemp: Map<String, String>?,
        skinColor: String?,
        context: Context
    ): Bitmap? {

        var colorCount = 0
        // When either map is null or empty, the input comes back unchanged before any RenderScript
        // work; for example, from {"hair": "#FF0000"} with to {} returns mbitmap.
        if ((if (colorfromtemp != null) colorfromtemp.size else 0) < 1 || (if (colortotemp != null) colortotemp.size else 0) < 1) {
            return mbitmap
        }

        if (mbitmap == null) {
            return mbitmap
        }
        val renderScript: RenderScript = RenderScript.create(context)
        val colorScript: ColorScript = ColorScript(renderScript)
        val startTime: Long = System.currentTimeMillis()
        var newColorMap: MutableMap<String, String>? = null
        if (colortotemp != null) {
            newColorMap = colortotemp.toMutableMap()
        }
        // The skin override applies only when the target map already has a "skin" key and
        // skinColor is non-blank; skinColor alone never adds that key.
        if (newColorMap != null && newColorMap.containsKey("skin")) {
            if (!skinColor.isNullOrBlank()) {
                newColorMap.put("skin", skinColor)
            }
        }
        // parseColorMap drops values it can't parse, so fromColors can be smaller than
        // colorfromtemp, and colorCount follows the parsed size.
        val fromColors: Map<String, Int>? = parseColorMap(colorfromtemp)
        val toColors: Map<String, Int>? = parseColorMap(newColorMap)
        if (!skinColor.isNullOrBlank()) {
            // Result is unused; an unparseable skin colour throws here
            Color.parseColor(skinColor)
        }
        try {
            val outputBitmap: Bitmap = Bitmap.createBitmap(mbitmap)
            val inputAllocation: Allocation = Allocation.createFromBitmap(renderScript, mbitmap)
            val outputAllocation: Allocation = Allocation.createFromBitmap(
                renderScript,
                outputBitmap
            )
            if (fromColors != null) {
                colorCount = fromColors.size
            }
            // Both structs get colorCount slots, indexed 0 to colorCount − 1 in fromColors
            // iteration order.
            val fromStruct: ColorStruct = ColorStruct(renderScript, colorCount)
            val toStruct: ColorStruct = ColorStruct(renderScript, colorCount)
            fillColorStructs(fromStruct, toStruct, fromColors, toColors)
            val scriptStartTime: Long = System.currentTimeMillis()
            // fillColorStructs passes false to setItem, so the filled items reach each struct's
            // allocation only through the copyAll calls that follow, before the script runs.
            colorScript.bindColorFrom(fromStruct)
            colorScript.bindColorTo(toStruct)
            fromStruct.copyAll()
            toStruct.copyAll()
            colorScript.setColorCount(colorCount)
            colorScript.prepare()
            colorScript.process(inputAllocation, outputAllocation)
            outputAllocation.copyTo(outputBitmap)
            val recoloredBitmap: Bitmap = outputBitmap
            inputAllocation.destroy()
            outputAllocation.destroy()
            fromStruct.allocation.destroy()
            toStruct.allocation.destroy()
            renderScript.destroy()
            colorScript.destroy()
            val endTime: Long = System.currentTimeMillis()
            DebugLog.logDebug(
                "Render Script",
                "Render Time " + (endTime - startTime)
            )
            DebugLog.logDebug(
                "Render Script",
                "Render Script Time " + (endTime - scriptStartTime)
            )
            return recoloredBitmap
        } catch (e: RSIllegalArgumentException) {
            e.printStackTrace()
            renderScript?.destroy()
            colorScript.destroy()
            return mbitmap
        }
    }

    fun fillColorStructs(
        structColorFrom: ColorStruct,
        structColorTo: ColorStruct,
        fromColorMap: Map<String, Int>?,
        toColorMap: Map<String, Int>?
    ) {
        if (fromColorMap != null) {
            var i: Int = 0
            // Each from-colour at index i pairs with the to-entry at the same index, so for from
            // {"hair": A, "skin": B} and to {"skin": C}, slot 0 maps A to A and slot 1 maps B to
            // C. Keys that appear only in toColorMap are ignored.
            for ((key, colorInt) in fromColorMap) {
                val fromChannels: ColorStruct.ColorChannels = ColorStruct.ColorChannels()
                val toChannels: ColorStruct.ColorChannels = ColorStruct.ColorChannels()
                fromChannels.index = i
                fromChannels.red = Color.red(colorInt)
                fromChannels.green = Color.green(colorInt)
                fromChannels.blue = Color.blue(colorInt)
                structColorFrom.setItem(fromChannels, i, false)
                if (toColorMap == null || !toColorMap.containsKey(key)) {
                    toChannels.index = i
                    toChannels.red = Color.red(colorInt)
                    toChannels.green = Color.green(colorInt)
                    toChannels.blue = Color.blue(colorInt)
                } else {
                    toChannels.index = i
                    toChannels.red = Color.red(toColorMap[key]!!)
                    toChannels.green = Color.green(toColorMap[key]!!)
                    toChannels.blue = Color.blue(toColorMap[key]!!)
                }
                structColorTo.setItem(toChannels, i, false)
                i += 1
            }
        }
    }



    /**
     * The canvas takes the larger width and the larger height of the two images, so 100×50 and
     * 80×60 give 100×60. It uses img1's config, or ARGB_8888 when that is null. img1 is drawn
     * plainly at the origin and img2 over it with OVERLAY.
     */
    fun blendBitmaps(img1: Bitmap, img2: Bitmap): Bitmap? {
        var blendedBitmap: Bitmap? = null
        try {
            blendedBitmap = Bitmap.createBitmap(
                if (img1.width >= img2.width) img1.width else img2.width,
                if (img1.height >= img2.height) img1.height else img2.height,
                img1.config ?: Bitmap.Config.ARGB_8888
            )
            val canvas: Canvas = Canvas(blendedBitmap)
            canvas.drawBitmap(img1, 0.0f, 0.0f, null as Paint?)
            val paint: Paint = Paint()
            paint.setXfermode(PorterDuffXfermode(blendMode))
            canvas.drawBitmap(img2, 0.0f, 0.0f, paint)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return blendedBitmap
    }

    /**
     * LinkedHashMap keeps the input's iteration order, which fixes the struct indices in recolor.
     * Unparseable values are printed and skipped, and null input gives an empty map rather than
     * null.
     */
    fun parseColorMap(colorMap: Map<String, String>?): Map<String, Int> {
        val colors: MutableMap<String, Int> = LinkedHashMap()
        if (colorMap != null) {
            for ((key, value) in colorMap) {
                try {
                    colors[key] = (Color.parseColor(value))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return colors
    }
}
