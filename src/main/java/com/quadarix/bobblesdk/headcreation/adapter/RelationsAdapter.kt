/*
 * Shows a RelationTable as a RecyclerView list of icon-and-name items and reports debounced taps
 * through a lambda carrying the item's id and name. Assigning relationsData replaces the whole
 * table and rebinds every row. Item count, icon and name are all read from the current table by
 * position. The dark flag and the packed flag are fixed at construction and applied to every
 * created holder.
 */
package com.quadarix.bobblesdk.headcreation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable
import com.quadarix.bobblesdk.headcreation.utils.DebouncedClickListener

open class RelationsAdapter(val context: Context, val isDark: Boolean, private val isItemsPacked: Boolean) : RecyclerView.Adapter<RelationViewHolder>() {

    open var listener: ((id: String, name: String?) -> Any?)? = null

    internal var relationsData: RelationTable = RelationTable.createEmpty()
        /**
         * A full refresh is used because the table is swapped wholesale rather than edited row by
         * row.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: RelationViewHolder, position: Int) {
        holder.icon.setImageResource(relationsData.getIcon(position))
        holder.text.text = relationsData.getName(position)
        holder.itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The row's current adapterPosition is read at click time rather than the position
                // captured at bind time; a null id makes the tap a no-op.
                val id = relationsData.getId(holder.adapterPosition) ?: return
                listener?.invoke(id, relationsData.getName(holder.adapterPosition))
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_s2_icon, parent, false)
        // Packed mode overrides the item layout's own width so each item stretches to the parent's
        // width.
        if (isItemsPacked) {
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return RelationViewHolder(view, isDark)
    }

    override fun getItemCount(): Int {
        return relationsData.size()
    }

}
