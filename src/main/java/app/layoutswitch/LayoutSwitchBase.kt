package app.layoutswitch

import android.view.View

/**
 * State of the keyboard's layout switch overlay: whether it is shown and which view shows it.
 * Handing a view over starts the layout selection on it; the shown flag clears when that view
 * leaves the window.
 */
abstract class LayoutSwitchBase {

    var isLayoutSwitchViewShown: Boolean = false

    var layoutSwitchView: LayoutSwitchView? = null
        set(value) {
            field = value
            if (value != null) {
                value.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        if (layoutSwitchView === v) {
                            layoutSwitchView = null
                            isLayoutSwitchViewShown = false
                        }
                    }
                })
                onLayoutSelectionViewStarted(value)
            }
        }

    abstract fun onLayoutSelectionViewStarted(layoutSelectionView: LayoutSwitchView)
}
