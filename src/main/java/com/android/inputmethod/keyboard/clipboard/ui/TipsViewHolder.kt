package com.android.inputmethod.keyboard.clipboard.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobbleapp.R

/**
 * A tip row of the clipboard list (tip_single_item): the "Tips" title, shown above the first tip
 * only, and the tip's text.
 */
class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val tipTextView: TextView = itemView.findViewById(R.id.tip_textView)
}
