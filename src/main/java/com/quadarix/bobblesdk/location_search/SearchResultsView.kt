/*
 * Shows a list of locations in a vertical RecyclerView inflated from a layout, backed by one
 * LocationAdapter made during construction. Results and the click listener go straight to that
 * adapter, so both setters work once a constructor has run.
 */
package com.quadarix.bobblesdk.location_search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.location_search.adapters.LocationAdapter
import com.quadarix.bobblesdk.location_search.interfaces.LocationClickListener
import com.quadarix.bobblesdk.location_search.model.LocationData

/**
 * This view has no single-argument constructor, so it can only be built with a Context and an
 * AttributeSet, as in layout inflation.
 */
class SearchResultsView : RelativeLayout {
    private var adapter: LocationAdapter? = null
    private var searchItemClickListener: LocationClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupViews(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_location_results, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        adapter = LocationAdapter()

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Passes a null list to the adapter unchanged; what null means is left to LocationAdapter.
     */
    fun setResults(results: List<LocationData>?) {
        adapter?.setLocations(results)
    }

    /**
     * Any listener set later replaces the one the adapter holds.
     */
    fun setSearchItemClickListener(clickListener: LocationClickListener?) {
        searchItemClickListener = clickListener
        adapter?.setClickListener(searchItemClickListener)
    }

}
