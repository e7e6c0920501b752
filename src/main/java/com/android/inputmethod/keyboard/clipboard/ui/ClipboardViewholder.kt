/*
 * Holds the views of one clipboard row and styles them for the light or dark keyboard theme. All
 * lookups happen in init, and only for viewType 0. In that case it fills in the clip text, title,
 * pin toggle, foreground, background and undo views, and it sets the localized title, delete, undo
 * and deleted-clip strings.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.quadarix.bobbleapp.R

class ClipboardViewholder(itemView: View,viewType: Int,context: Context,isLightMode: Boolean?) : RecyclerView.ViewHolder(itemView) {
    /**
     * These are assigned only when viewType is 0; for any other viewType, reading one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clipTextView: TextView
    lateinit var tvTitle: TextView
    lateinit var mClipboardToggleButton: ToggleButton
    lateinit var backgroundView: LinearLayout
    internal lateinit var clipboardMark: ImageView
    lateinit var foregroundView: RelativeLayout
    lateinit var undoView: ConstraintLayout

    init {
        if (viewType == 0) {
            clipTextView = itemView.findViewById(R.id.clip_textView)
            tvTitle = itemView.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_title)
            tvTitle.text = context.resources.getString(R.string.recent)
            mClipboardToggleButton = itemView.findViewById(R.id.clipboard_toggle_btn)
            foregroundView = itemView.findViewById(R.id.rl_forground)
            backgroundView = itemView.findViewById(R.id.ll_clipBg)
            clipboardMark= itemView.findViewById(R.id.clipboard_pin)
            undoView = itemView.findViewById(R.id.ll_clipUndo)
            // These labels are looked up again in the theme branch below to set their colors, so
            // the ids must exist in every viewType-0 layout.
            itemView.findViewById<TextView>(R.id.tv_deleteText).text = context.resources.getString(R.string.slide_to_delete)
            itemView.findViewById<TextView>(R.id.tv_undoText).text = context.resources.getString(R.string.undo)
            itemView.findViewById<TextView>(R.id.tv_textDeleted).text =context.resources.getString(R.string.clip_deleted)
            // isLightMode must not be null here or the assertion throws. Light mode gives a black
            // title, dark icons, and the dark-theme color on the delete, undo and deleted texts.
            // Otherwise the icons are the white versions, the title, undo and deleted texts are
            // white, and the delete text takes the light-theme color.
            if(isLightMode!!) {
                tvTitle.setTextColor(ContextCompat.getColor(context, com.stories.R.color.black))
                itemView.findViewById<ImageView>(R.id.delete_icon).background = VectorDrawableCompat.create(context.resources, R.drawable.delete_dark_icon, null)
                itemView.findViewById<TextView>(R.id.tv_deleteText).setTextColor(ContextCompat.getColor(context, R.color.dark_theme_bg))
                itemView.findViewById<ImageView>(R.id.undo_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.return_undo))
                itemView.findViewById<TextView>(R.id.tv_undoText).setTextColor(ContextCompat.getColor(context, R.color.dark_theme_bg))
                itemView.findViewById<TextView>(R.id.tv_textDeleted).setTextColor(ContextCompat.getColor(context, R.color.dark_theme_bg))
            }else {
                tvTitle.setTextColor(ContextCompat.getColor(context, com.stories.R.color.white))
                itemView.findViewById<ImageView>(R.id.delete_icon).background = VectorDrawableCompat.create(context.resources, R.drawable.delete_white_icon, null)
                itemView.findViewById<TextView>(R.id.tv_deleteText).setTextColor(ContextCompat.getColor(context, R.color.light_theme_bg))
                itemView.findViewById<ImageView>(R.id.undo_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.return_undo_white))
                itemView.findViewById<TextView>(R.id.tv_undoText).setTextColor(ContextCompat.getColor(context, com.stories.R.color.white))
                itemView.findViewById<TextView>(R.id.tv_textDeleted).setTextColor(ContextCompat.getColor(context, com.stories.R.color.white))
            }
            // The toggle's checked and unchecked look comes from one vector drawable, applied
            // whatever the theme.
            mClipboardToggleButton.background = VectorDrawableCompat.create(context.resources, R.drawable.check_uncheck_toggle, null)
        }
    }
}
