/*
 * Defines an abstract ConstraintLayout for choosing a head. ThemeParams holds its colours, and
 * Type is either plain or branded with a logo and view height. The nested listener interface
 * declares close and open-camera callbacks, and subclasses take a listener through
 * setChooseHeadInterface.
 */
package com.quadarix.bobblesdk.core.interfaces.head

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

abstract class ChooseHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    class ThemeParams {
        var primaryColor: Int = Color.GREEN
        var topBarColor: Int = Color.GRAY
        var backgroundColor: Int = Color.WHITE
        var itemBackgroundColor: Int = Color.WHITE
        var titleTextColor: Int = Color.BLACK
        var itemTextColor: Int = Color.BLACK
        /**
         * As an Android colour int, zero is fully transparent, while the other fields default to
         * named Color constants.
         */
        var borderColor : Int = 0
        /**
         * Null leaves the keyboard context unset, which is a separate state from false.
         */
        var isFromKeyboard:Boolean? =null
    }

    sealed class Type {
        object NonBrandedType : Type()
        class BrandedType(val logo: Int, val viewHeight: Int) : Type()
    }

    abstract fun setChooseHeadInterface(newHeadInterface: ChooseHeadViewListener)
    abstract fun updateEventParams(isKeyboardView: Boolean, sourcePackId: Int, screenName: String)

    interface ChooseHeadViewListener {
        fun closeChooseHeadUi()
        fun openCameraView()
    }
}
