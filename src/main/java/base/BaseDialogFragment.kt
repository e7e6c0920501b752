package base

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom-sheet dialog fragment whose content opens fully expanded.
 */
open class BaseDialogFragment : BottomSheetDialogFragment() {

    /**
     * Opens the sheet of [dialog] that holds [contentView] expanded once it is laid out;
     * [peekHeight], when given, is its collapsed height.
     */
    fun setupDialogLayout(dialog: Dialog, contentView: View, peekHeight: Int?) {
        contentView.post {
            val sheet = contentView.parent as? View ?: return@post
            val behavior = BottomSheetBehavior.from(sheet)
            if (peekHeight != null) behavior.peekHeight = peekHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
