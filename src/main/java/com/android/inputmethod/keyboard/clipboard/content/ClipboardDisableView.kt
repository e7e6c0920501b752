/*
 * Builds a RelativeLayout filled from the clipboard_disable_massage layout. It also offers one
 * method that reports an analytics event through ClipboardEventUtil.
 */
package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.language.ActiveLanguages
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.quadarix.bobbleapp.R

class ClipboardDisableView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root adds the layout's views as direct children of this view.
        inflater.inflate(R.layout.clipboard_disable_massage, this)
    }

    /**
     * The current keyboard layout's language code is looked up on each call, and the other
     * arguments are fixed values. The view never calls this itself, so whoever shows it decides
     * when the event is sent.
     */
    fun addEvent() {
        val language: String = ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode()
        ClipboardEventUtil.onLandOnClipboard(
            "",
            "", "3", language, 0
        )
    }

}
