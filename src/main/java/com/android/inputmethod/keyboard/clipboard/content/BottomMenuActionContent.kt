/*
 * Builds a RelativeLayout whose children come from the bottom_menu_actions layout. Each of the
 * three constructors runs the same inflate step, so the content is there whether the view is
 * created in code or from XML.
 */
package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.quadarix.bobbleapp.R

class BottomMenuActionContent : RelativeLayout {
    constructor(context: Context) : super(context) {
        showBottomActionMenu()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        showBottomActionMenu()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        showBottomActionMenu()
    }

    private fun showBottomActionMenu() {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        inflater.inflate(R.layout.bottom_menu_actions, this)
    }
}
