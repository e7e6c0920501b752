package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.prefs.CustomisationPrefs
import app.prefs.FontRepliesPrefs
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.clipboard.ui.Phrase
import com.android.inputmethod.keyboard.fonts.FontsViewLoader
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.topbar.IconType

/**
 * The tab of the font/replies panel that was asked for (FontRepliesPrefs' last tab, set by the
 * strip's font icon or a quick reply shortcut): the font styles on the fonts tab, which the quick
 * reply order keeps first; else the saved phrases, with the delete popup above them, reporting taps
 * to the shortcuts listener.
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
        val fontsTab = CustomisationPrefs.getInstance().quickReplyOrder?.get(IconType.FONT) ?: 0
        if (FontRepliesPrefs.getInstance().lastTabUsedInReplies == fontsTab) {
            FontsViewLoader(context!!, fontListener, allText).loadView(this)
        } else {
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
}
