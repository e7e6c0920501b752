/*
 * Declares callbacks for tapping and long-pressing a layout type, for syncing the current layout
 * type, and for enabling or disabling the UI.
 */
package app.layoutswitch

import android.view.View
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView

interface LayoutSwitchClickHandler {
    fun handleClick(view: View, layoutType: IndicLayoutSwitchView.LayoutType)

    fun handleLongPress(view: View, layoutType: IndicLayoutSwitchView.LayoutType)

    fun updateOnCurrentLayoutType(layoutType: IndicLayoutSwitchView.LayoutType)

    fun updateUI(setEnable: Boolean)
}
