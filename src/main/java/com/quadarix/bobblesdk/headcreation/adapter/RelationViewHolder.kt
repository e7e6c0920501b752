/*
 * Holds the icon, label and background views of one relation list item and themes them once at
 * creation from a dark flag passed by its adapter.
 */
package com.quadarix.bobblesdk.headcreation.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.headcreation.R

class RelationViewHolder(view: View, private val isDark: Boolean) : RecyclerView.ViewHolder(view) {

    /**
     * Setters are private, so callers can bind content into these views but cannot swap the views
     * themselves.
     */
    var icon: AppCompatImageView = view.findViewById(R.id.icon)
        private set
    var text: AppCompatTextView = view.findViewById(R.id.text)
        private set
    private var base: ConstraintLayout = view.findViewById(R.id.base)

    init {
        // Colors are applied only here, so a holder keeps its theme for its whole life and is
        // never re-themed when rebound.
        if (isDark) {
            text.setTextColor(ContextCompat.getColor(view.context, R.color.EightyPercentWhite))
            base.setBackgroundResource(R.drawable.rectangle_8_dp_dark)
        } else {
            text.setTextColor(ContextCompat.getColor(view.context, R.color.black))
            base.setBackgroundResource(R.drawable.rectangle_8_dp)
        }
    }
}
