package app.render

import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript

/**
 * A table of colours for ColorScript: count entries of (index, red, green, blue). The entries are
 * kept here and mirrored into allocation by copyAll.
 */
class ColorStruct(renderScript: RenderScript, count: Int) {

    class ColorChannels {
        var index: Int = 0
        var red: Int = 0
        var green: Int = 0
        var blue: Int = 0
    }

    val items: Array<ColorChannels?> = arrayOfNulls(count)

    val allocation: Allocation = Allocation.createSized(renderScript, Element.I32_4(renderScript), count)

    fun setItem(item: ColorChannels, index: Int, copyNow: Boolean) {
        items[index] = item
        if (copyNow) {
            copyAll()
        }
    }

    fun copyAll() {
        val values = IntArray(items.size * 4)
        items.forEachIndexed { i, item ->
            if (item != null) {
                values[i * 4] = item.index
                values[i * 4 + 1] = item.red
                values[i * 4 + 2] = item.green
                values[i * 4 + 3] = item.blue
            }
        }
        allocation.copyFrom(values)
    }
}
