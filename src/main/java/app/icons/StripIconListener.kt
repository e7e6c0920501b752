package app.icons

import android.view.View
import com.quadarix.bobbleapp.topbar.IconType
import com.quadarix.super_app_module.data.models.App

/**
 * Receives the taps on the top bar's icons: a menu icon, a super app icon, or the clipboard text
 * shown in the bar.
 */
interface StripIconListener {
    fun onMenuTap(iconType: IconType, slideDirection: SlideDirection)

    fun onSuperAppTap(view: View, slideDirection: SlideDirection, app: App?)

    fun onClipboardTextTap(text: String?)
}
