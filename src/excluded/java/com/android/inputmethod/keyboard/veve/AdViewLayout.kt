/*
 * Builds one ad tile: a RelativeLayout that inflates the suggested-ad layout into itself and keeps
 * handles to the round-corner icon and the placeholder text view. All three constructors repeat
 * the same inflate-and-lookup steps, so both fields are set before any method can run.
 * changeIconSizeTo lets the owning strip resize the icon in dp and optionally round its corners.
 */
package com.android.inputmethod.keyboard.veve

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ViewUtils
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.RoundCornerImageView

/**
 * Exposes imageView2 and textView so the parent strip can fill them directly; the parent also
 * looks up further child views of the inflated layout by id.
 */
class AdViewLayout : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root with attachToRoot true adds the inflated views as children of this
        // layout, so the returned view is this layout and both lookups search the new children.
        val rootView: View = layoutInflater.inflate(R.layout.layout_suggested_ad, this, true)
        imageView2 = rootView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.iconImageView2)
        textView = rootView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_icon_placeholder)
    }

    constructor(context: Context) : super(context) {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView: View = layoutInflater.inflate(R.layout.layout_suggested_ad, this, true)
        imageView2 = rootView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.iconImageView2)
        textView = rootView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_icon_placeholder)

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView: View = layoutInflater.inflate(R.layout.layout_suggested_ad, this, true)
        imageView2 = rootView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.iconImageView2)
        textView = rootView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_icon_placeholder)

    }

    var imageView2: RoundCornerImageView

    var textView: TextView

    /**
     * Converts dp to pixels for the screen density and writes the same value to width and height,
     * so the icon is always square. A null radius leaves the corners as they are. Layout params
     * are changed in place, which does not by itself trigger a new layout pass, hence the
     * requestLayout call.
     */
    fun changeIconSizeTo(dp: Int, radius: Float?) {
        val intSize = ViewUtils.intDpToPx(dp, context)
        imageView2.getLayoutParams().width = intSize
        imageView2.getLayoutParams().height = intSize
        if (radius != null) {
            imageView2.setCornerRadius(radius, radius, radius, radius)
        }
        imageView2.requestLayout()
    }
}
