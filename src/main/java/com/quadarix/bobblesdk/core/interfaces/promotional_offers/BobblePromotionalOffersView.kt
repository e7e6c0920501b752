/*
 * Base FrameLayout for showing promotional offers: callers may set keyboardOpenListener, then call
 * load with a BobbleOffersViewConfig.
 */
package com.quadarix.bobblesdk.core.interfaces.promotional_offers

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BobblePromotionalOffersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    open var keyboardOpenListener: (() -> Unit)? = null
    abstract fun load(bobbleOffersViewConfig: BobbleOffersViewConfig)
}
