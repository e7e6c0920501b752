/*
 * Shows a list of LocationData rows in a RecyclerView and passes taps on them to a listener.
 * setLocations replaces the backing list and redraws every row. onCreateViewHolder inflates one
 * row layout per holder. onBindViewHolder fills the row's two text views and attaches a click
 * handler. That handler forwards the row's item to the listener last passed to setClickListener,
 * and it reads the listener at tap time, so the listener can be set after rows are bound.
 */
package com.quadarix.bobblesdk.location_search.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.location_search.R
import com.quadarix.bobblesdk.location_search.interfaces.LocationClickListener
import com.quadarix.bobblesdk.location_search.model.LocationData

class LocationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setLocations is called; getItemCount then reports zero, so no bind reaches the
     * non-null assertions below.
     */
    private var locations: List<LocationData>? = null
    private var clickListener: LocationClickListener? = null
    private fun bindLocation(holder: LocationViewHolder, position: Int) {
        // A position outside the current list binds nothing, so that row keeps whatever text and
        // handler it had before.
        if (position >= 0 && position < locations!!.size) {
            val location: LocationData? = locations!![position]
            holder.primaryTextView.text = location?.primaryText
            holder.secondaryTextView.text = location?.secondaryText
            // The lambda captures this row's item, and each bind of a recycled holder replaces the
            // handler with a new one.
            holder.itemView.setOnClickListener { v: View? -> onItemClick(location, this, v) }
        }
    }

    fun setLocations(locations: List<LocationData>?) {
        this.locations = locations
        // Full refresh with no diffing; every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns LocationViewHolder
        // instances.
        bindLocation(holder as LocationViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_location_result_view, parent, false)
        return LocationViewHolder(view)
    }

    fun setClickListener(clickListener: LocationClickListener?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return if (locations != null) locations!!.size else 0
    }

    private class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val primaryTextView: TextView
        val secondaryTextView: TextView

        init {
            primaryTextView = view.findViewById(R.id.textView)
            secondaryTextView = view.findViewById(R.id.subTextView)
        }
    }

    companion object {
        /**
         * Does nothing when the listener is unset or the item is null, so taps made before
         * setClickListener are dropped.
         */
        private fun onItemClick(location: LocationData?, adapter: LocationAdapter, v: View?) {
            if (location != null && adapter.clickListener != null) {
                adapter.clickListener!!.onLocationClicked(location)
            }
        }
    }
}
