/*
 * A suggestion list that inflates its layout and shows strings in a vertical RecyclerView through
 * a SuggestionAdapter. It forwards the text of a tapped row to its SearchTermListener. The
 * adapter's click callback is registered once in init and reads listener at click time, so the
 * listener can be set or swapped later.
 */
package com.quadarix.super_app_module.presentation.serach_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import searchsuggestion.SuggestionAdapter
import com.quadarix.super_app_module.R

class SuggestedSearchView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : RelativeLayout(context, attributeSet, defaultStyle) {

    /**
     * Created once in init and kept for the life of the view; updateSuggestions only feeds it new
     * data.
     */
    private val adapter: SuggestionAdapter

    var listener: SearchTermListener? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.suggested_search_view,
            this
        )

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        adapter = SuggestionAdapter()

        // Set the listener in the adapter
        adapter.setOnSuggestionClickListener(object : SuggestionAdapter.OnSuggestionClickListener {
            override fun onSuggestionClick(searchTerm: String) {
                listener?.onSearchTerm(searchTerm)
            }
        })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    fun updateSuggestions(suggestions: List<String>?) {
        // Null input is ignored, so the rows already shown stay on screen.
        if (suggestions != null) {
            adapter.setSuggestions(suggestions)
        }
    }

    interface SearchTermListener {
        fun onSearchTerm(searchTerm: String)
    }
}
