/*
 * Binds one row of the phrase list according to its view type. Type 1 rows get their text views
 * and edit and delete icons that match the theme. Type 0 is the add-shortcut header, whose card
 * turns a short tap into a call to phraseItemAddItem. isLightColor picks black text with dark
 * icons or white text with light icons, and it must be non-null for both types. Only views of the
 * matching type are bound, so the other type's lateinit fields stay unset.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.util.ToastHelper
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.PhrasesInterface
import com.quadarix.bobbleapp.R

class PhraseViewHolder(
    itemView: View, itemViewType: Int,
    phrasesInterface: PhrasesInterface, isLightColor: Boolean?,
    context: Context
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * mPhraseTextView, tvTitle and foregroundView are set only for type 1, and
     * tvTitleQuickShortcut and cvAddShortcut only for type 0. Reading one of them on the other
     * type throws.
     */
    public lateinit var mPhraseTextView: TextView

    lateinit var tvTitle: TextView
    lateinit var tvTitleQuickShortcut: TextView

    /**
     * Nullable because only the header row looks this view up.
     */
    private var mAddItemImageView: ImageView? = null

    var viewType = itemViewType

    lateinit var foregroundView: RelativeLayout

    lateinit var cvAddShortcut: androidx.cardview.widget.CardView

    init {

        // 1 is a shortcut item row
        if (viewType == 1) {


            foregroundView = itemView.findViewById(R.id.rl_foreground)
            tvTitle = itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_title)
            mPhraseTextView = itemView.findViewById(R.id.phrases_textView)

            if (isLightColor!!) {
                tvTitle.setTextColor(ContextCompat.getColor(context, com.stories.R.color.black))
                (itemView.findViewById(R.id.edit_icon) as ImageView).setImageDrawable(
                    VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.edit_shortcut_dark, null
                    )
                )
                (itemView.findViewById(R.id.delete_icon) as ImageView).setImageDrawable(
                    VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.ic_delete_shortcut_dark, null
                    )
                )
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context, com.stories.R.color.white))
                (itemView.findViewById(R.id.edit_icon) as ImageView).setImageDrawable(
                    VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.ic_edit_shortcut_light, null
                    )
                )
                (itemView.findViewById(R.id.delete_icon) as ImageView).setImageDrawable(
                    VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.delete_shortcut_light, null
                    )
                )
            }
        }

        // 0 is the "add new shortcut" header
        if (viewType == 0) {
            mAddItemImageView = itemView.findViewById(R.id.add_phrase_item)
            tvTitleQuickShortcut = itemView.findViewById(R.id.title_quick_shortcut)
            cvAddShortcut = itemView.findViewById(R.id.card_add_shortcut)
            // This local shadows the tvTitle property, so the header sets this label while the
            // property stays uninitialized for type 0.
            val tvTitle: TextView = itemView.findViewById(R.id.phrases_textView)
            tvTitle.text = context.resources.getString(R.string.add_new_shortcut)


            if (isLightColor!!) {
                mAddItemImageView!!.setImageDrawable(
                    VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.ic_list_icon_add, null
                    )
                )
            } else {
                mAddItemImageView!!.setImageDrawable(
                    VectorDrawableCompat.create(
                        context.resources,
                        R.drawable.ic_add_dark, null
                    )
                )
            }

            // Only short taps count as a click on the add card
            cvAddShortcut.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP)
                    // MotionEvent times are in milliseconds. A press from 1000 to 1150 counts
                    // because 150 is under 200, while a press lasting 250 is ignored. Only
                    // ACTION_UP is checked.
                    if ((event.eventTime - event.downTime) < 200) {
                        QuickReplyEventUtil.onAddShorCutClick()
                        // In landscape, the tap is logged but only a toast appears. The add flow
                        // opens only in portrait.
                        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                            ToastHelper.getInstance()
                                .show(context.resources.getString(R.string.switch_portait_add_reply))
                        else {
                            phrasesInterface.phraseItemAddItem()
                        }
                    }
                // Returning true for every event consumes the whole gesture, so the card's own
                // touch handling never sees it.
                true
            }

        }

    }
}
