package com.quadarix.bobbleapp.layoutswitch.indiclayout.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.layoutswitch.LayoutSwitchClickHandler

/**
 * Top bar switch between the Indic layout and the Latin one: two labels tagged with their
 * LayoutType. A click or long press on a label goes to the switch listener with the type shown
 * at that moment.
 */
class IndicLayoutSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * NONE while the keyboard is being customised and no layout type applies.
     */
    enum class LayoutType {
        INDIC, LATIN, NONE
    }

    private var switchType = LayoutType.INDIC
    private var switchListener: LayoutSwitchClickHandler? = null
    private var isDark = false
    private var themeColor = Color.DKGRAY
    private val indicLabel = createLabel("अ", LayoutType.INDIC)
    private val latinLabel = createLabel("A", LayoutType.LATIN)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(indicLabel)
        addView(latinLabel)
        refresh()
    }

    private fun createLabel(text: String, type: LayoutType): TextView {
        val label = TextView(context)
        label.text = text
        label.tag = type
        label.gravity = Gravity.CENTER
        label.textSize = 14f
        val padding = (8 * resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding / 2, padding, padding / 2)
        label.setOnClickListener { view -> switchListener?.handleClick(view, switchType) }
        label.setOnLongClickListener { view ->
            switchListener?.handleLongPress(view, switchType)
            true
        }
        return label
    }

    /** The label that switches to the Latin layout; prompts point at it. */
    val latinLayoutSwitch: View
        get() = latinLabel

    /** The label that switches to the Indic layout. */
    val indicLayoutSwitch: View
        get() = indicLabel

    /** Fills rect with the switch's visible area on screen; empty while it is not shown. */
    fun getVisibleBounds(rect: Rect) {
        if (!getGlobalVisibleRect(rect)) rect.setEmpty()
    }

    fun setSwitchListener(listener: LayoutSwitchClickHandler?) {
        switchListener = listener
    }

    fun setSwitchType(type: LayoutType) {
        switchType = type
        refresh()
    }

    fun updateTheme(isDark: Boolean, themeColor: Int) {
        this.isDark = isDark
        this.themeColor = themeColor
        refresh()
    }

    private fun refresh() {
        val idle = if (isDark) Color.LTGRAY else Color.GRAY
        val onTheme = if (ColorUtils.calculateLuminance(themeColor) > 0.5) Color.BLACK else Color.WHITE
        for (label in listOf(indicLabel, latinLabel)) {
            val selected = label.tag == switchType
            label.setTextColor(if (selected) onTheme else idle)
            label.setBackgroundColor(if (selected) themeColor else Color.TRANSPARENT)
        }
    }
}
