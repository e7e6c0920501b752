/*
 * Swaps colors in a sticker mask bitmap using RenderScript, and blends two bitmaps with OVERLAY.
 * recolor parses hex color strings into ints. fillColorSlots then writes each template color and
 * its replacement into the same index of two ColorKeyScript tables. Both tables and the slot count
 * go to ColorMapScript, which runs mergeInto from an allocation of the input into an allocation of
 * the output. The RenderScript context and its allocations are created and destroyed within one
 * recolor call, so no state is kept between calls. mergeBitmaps does not depend on recolor.
 */
package com.quadarix.bobblesdk.content.stickerCreator.dynamic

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
import com.quadarix.bobblesdk.core.utils.BLog
import java.io.FileNotFoundException

object ColorMaskRenderer {
    private val TAG = "Render Script"
    private val overlayMode = PorterDuff.Mode.OVERLAY

    /**
     * Pairs template and replacement colors slot by slot, in the color map's iteration order: a
     * template key that has a replacement gets that color, and any other key maps to its own
     * color. Example: template {skin: red, hair: black} with replacement {skin: tan} gives slot 0
     * red to tan and slot 1 black to black. A null colorMap leaves both tables untouched.
     */
    private fun fillColorSlots(
        script: ColorKeyScript,
        replScript: ColorKeyScript,
        colorMap: Map<String, Int>?,
        replMap: Map<String, Int>?
    ) {
        colorMap?.let {
            it.entries
                .forEachIndexed { index, entry->
                    val colorType = entry.key
                    val color = entry.value

                    val templateColorEntry = ColorKeyScript.ColorEntry().apply {
                        this.key = index
                        red = Color.red(color)
                        green = Color.green(color)
                        blue = Color.blue(color)
                    }
                    // The slot index and the entry key are both the entry's position, so the
                    // replacement entry below uses the same index to line up with this template
                    // slot.
                    script.setEntry(templateColorEntry, index, false)

                    val replColorEntry = ColorKeyScript.ColorEntry()
                    replMap?.let {
                        if (it.containsKey(colorType)) {
                            replColorEntry.key = index
                            replColorEntry.red = Color.red(it[colorType]!!)
                            replColorEntry.green = Color.green(it[colorType]!!)
                            replColorEntry.blue = Color.blue(it[colorType]!!)
                        } else {
                            replColorEntry.key = index
                            replColorEntry.red = Color.red(color)
                            replColorEntry.green = Color.green(color)
                            replColorEntry.blue = Color.blue(color)
                        }
                    } ?: apply {
                        replColorEntry.key = index
                        replColorEntry.red = Color.red(color)
                        replColorEntry.green = Color.green(color)
                        replColorEntry.blue = Color.blue(color)
                    }

                    replScript.setEntry(replColorEntry, index, false)
                }
        }
    }

    /**
     * Any value that Color.parseColor rejects is printed and dropped, so the result can hold fewer
     * entries than the input; a null input gives an empty map.
     */
    private fun parseColors(jsonObjectColor: Map<String, String>?): MutableMap<String, Int> {
        val colorMap = mutableMapOf<String, Int>()
        jsonObjectColor?.let {
            it.forEach {entry ->
                try {
                    colorMap[entry.key] = Color.parseColor(entry.value)
                }catch (ignore: Exception){
                    ignore.printStackTrace()
                }
            }
        }
        return colorMap
    }

    fun recolor(context: Context, maskImageBitmap: Bitmap, templateColors: Map<String, String>?, replacementColors: Map<String, String>?, skinColor: String?): Bitmap {
        // With no template colors, or with neither replacement colors nor a skin color, there is
        // nothing to swap, and the input bitmap itself is returned.
        if ((templateColors?.size
            ?: 0) < 1 || ((replacementColors?.size
            ?: 0) < 1 && skinColor.isNullOrEmpty())
        ) return maskImageBitmap
        val renderScript = RenderScript.create(context)
        val scriptC_ColorMap = ColorMapScript(renderScript)
        val startTime = System.currentTimeMillis()
        val colorMap = parseColors(templateColors)
        val replacingColorMap = parseColors(replacementColors)
        // A valid skin color is stored under the "skin" key and overrides any "skin" value from
        // replacementColors; an unparsable one is only logged.
        if (!skinColor.isNullOrEmpty()) {
            try {
                replacingColorMap["skin"] = Color.parseColor(skinColor)
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }

        }
        try {
            val outputBitmap = Bitmap.createBitmap(maskImageBitmap)
            val inAlloc: Allocation = Allocation.createFromBitmap(renderScript, maskImageBitmap)
            val outAlloc: Allocation = Allocation.createFromBitmap(renderScript, outputBitmap)
            // The slot count comes from the parsed template map, so template strings that failed
            // to parse shrink both tables.
            val colorCount = colorMap.size
            val templateColors = ColorKeyScript(renderScript, colorCount)
            val replacingColors = ColorKeyScript(renderScript, colorCount)
            //fill color slots
            fillColorSlots(templateColors,
                replacingColors,
                colorMap,
                replacingColorMap)
            val scriptStartTime = System.currentTimeMillis()

            // Both key tables are bound to the script and flushed, and the slot count is set, all
            // before mergeInto is called.
            scriptC_ColorMap.setTemplateKeys(templateColors)
            scriptC_ColorMap.setReplacementKeys(replacingColors)

            templateColors.flush()
            replacingColors.flush()

            scriptC_ColorMap.setColorCount(colorCount)
            scriptC_ColorMap.mergeInto(inAlloc, outAlloc)

            // copy the result into the output bitmap
            outAlloc.copyTo(outputBitmap)
            // Native resources are released only after the result has been copied out of outAlloc.
            inAlloc.destroy()
            outAlloc.destroy()
            templateColors.allocation.destroy()
            replacingColors.allocation.destroy()
            renderScript.destroy()
            scriptC_ColorMap.destroy()
            // Render Time also covers parsing and slot filling; Render Script Time starts after
            // the slots are filled.
            val endTime = System.currentTimeMillis()
            BLog.d(TAG, "Render Time ${endTime - startTime}")
            BLog.d(TAG, "Render Script Time ${endTime - scriptStartTime}")
            return outputBitmap
        } catch (e: RSIllegalArgumentException) {
            e.printStackTrace()
            renderScript?.destroy()
            scriptC_ColorMap.destroy()
            return maskImageBitmap
        }
    }

    /**
     * Returns a new bitmap sized to the larger width and the larger height of the two inputs.
     * Example: a 100x200 base and a 150x100 overlay give a 150x200 result.
     */
    fun mergeBitmaps(baseBitmap: Bitmap, overlayBitmap: Bitmap):Bitmap? {
        var bmOverlay:Bitmap? = null
        try {
            val width = if (baseBitmap.width >= overlayBitmap.width) baseBitmap.width else overlayBitmap.width
            val height = if (baseBitmap.height >= overlayBitmap.height) baseBitmap.height else overlayBitmap.height
            // baseBitmap.config can be null, so ARGB_8888 is used in that case.
            bmOverlay = Bitmap.createBitmap(width, height, baseBitmap.config ?: Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmOverlay)
            canvas.drawBitmap(baseBitmap, 0f, 0f, null)
            val overlayPaint = Paint().apply {
                // OVERLAY combines each overlay pixel with the base pixel already drawn beneath
                // it, instead of simply covering it.
                xfermode = PorterDuffXfermode(overlayMode)
            }
            // baseBitmap is the base. overlayBitmap is blended over it with OVERLAY, both anchored at the
            // top-left.
            canvas.drawBitmap(overlayBitmap, 0f, 0f, overlayPaint)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bmOverlay
    }
}
