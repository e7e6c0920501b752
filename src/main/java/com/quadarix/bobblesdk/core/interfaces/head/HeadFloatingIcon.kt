package com.quadarix.bobblesdk.core.interfaces.head

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

abstract class HeadFloatingIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    /**
     * Null until set, and setting null clears it, so implementations must handle having no
     * listener.
     */
    protected var listener: HeadFloatingIconListener? = null

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setOnHeadPanelOpenListener(listener: HeadFloatingIconListener?) {
        this.listener = listener
    }

    interface HeadFloatingIconListener {
        fun onOpenChooseHeadPanel()
        fun onLaunchHeadCreationFlow()
    }

    abstract fun setPrimaryColor(color: Int)

    /**
     * @param isKeyboardView when view is added to keyboard true should be set
     * @param screenName which screen this view is added
     * @param sourcePackId pack id using which head creation is happening
     */
    abstract fun updateEventParams(isKeyboardView: Boolean, screenName: String, sourcePackId: Int?)

    abstract fun animateText()
}
