package app.render

import android.graphics.Bitmap
import android.graphics.Color
import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Replaces colours in a bitmap: every pixel whose RGB equals entry i of the "from" table takes
 * the RGB of entry i of the "to" table and keeps its alpha. The work runs on the CPU over the
 * pixels copied out of the input allocation.
 */
class ColorScript(private val renderScript: RenderScript) {

    private var colorFrom: ColorStruct? = null
    private var colorTo: ColorStruct? = null
    private var colorCount = 0
    private val replacements = HashMap<Int, Int>()

    fun bindColorFrom(struct: ColorStruct) {
        colorFrom = struct
    }

    fun bindColorTo(struct: ColorStruct) {
        colorTo = struct
    }

    fun setColorCount(count: Int) {
        colorCount = count
    }

    /** Builds the lookup from source RGB to target RGB out of the bound tables. */
    fun prepare() {
        replacements.clear()
        val from = colorFrom ?: return
        val to = colorTo ?: return
        for (i in 0 until minOf(colorCount, from.items.size, to.items.size)) {
            val f = from.items[i] ?: continue
            val t = to.items[i] ?: continue
            replacements[Color.rgb(f.red, f.green, f.blue)] = Color.rgb(t.red, t.green, t.blue)
        }
    }

    fun process(input: Allocation, output: Allocation) {
        val width = input.type.x
        val height = input.type.y
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        input.copyTo(bitmap)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in pixels.indices) {
            val pixel = pixels[i]
            val target = replacements[pixel or -0x1000000] ?: continue
            pixels[i] = (pixel and -0x1000000) or (target and 0x00FFFFFF)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        output.copyFrom(bitmap)
        bitmap.recycle()
    }

    fun destroy() {
        replacements.clear()
    }
}
