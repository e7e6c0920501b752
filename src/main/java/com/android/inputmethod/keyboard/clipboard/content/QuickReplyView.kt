package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.clipboard.ui.Phrase
import com.android.inputmethod.keyboard.fonts.FontsViewLoader
import com.quadarix.bobbleapp.R

/**
 * The quick replies list of the font/replies panel: the saved phrases, with the delete popup
 * above them, reporting taps to the shortcuts listener.
 */
class QuickReplyView(
    context: Context?,
    isLightTheme: Boolean,
    allText: CharSequence,
    fontListener: FontsViewLoader.FontChangedListener,
    shortcutsInterface: ShortcutsInterface,
    source: String
) : FrameLayout(context!!) {

    init {
        val recyclerView = RecyclerView(context!!)
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, if (isLightTheme) R.color.light_theme_bg else R.color.dark_theme_bg))
        addView(recyclerView)
        val deletePopUpView = View.inflate(context, R.layout.dialog_delete_shortcut, null)
        addView(deletePopUpView)
        val phrase = Phrase(context)
        phrase.setDefaultRecyclerView(recyclerView, deletePopUpView)
        phrase.initShortcutListeners(shortcutsInterface)
    }
}
