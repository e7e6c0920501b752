/*
 * A search bar that inflates its own layout and sends three user actions to one listener. Pressing
 * Enter in the text field and tapping a suggestion both end in onItemSearch, and the back icon
 * ends in onBackPress. New suggestions reach the embedded list through updateData. Because each
 * callback reads listener when it fires, the listener can be set after construction, and events
 * that arrive while it is null are dropped.
 */
package com.quadarix.super_app_module.presentation.serach_view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.views.BobbleEditText
import com.quadarix.super_app_module.R

class ProductSearchView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0) :
    RelativeLayout(context, attributeSet, defaultStyle) {

    var listener: ProductSearchViewListener? = null
    private var suggestedSearchView: SuggestedSearchView? = null

    /**
     * Assigned in init from the inflated layout, so it is ready once the constructor returns;
     * outside code can read it but cannot replace it.
     */
    lateinit var editText: BobbleEditText
        private set

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.product_search_view,
            this
        )

        editText = findViewById(R.id.bobble_et)

        // Enter key released triggers a search with the typed text
        editText.setOnKeyListener { _, keyCode, event ->
            BLog.d("tapp: $keyCode, $event")
            // Acting only on ACTION_UP runs the search once per key press; the matching
            // ACTION_DOWN returns false and is left to the field's own handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                listener?.onItemSearch(editText.text.toString())
                BLog.d("tapp: ")
                true
            } else {
                false
            }
        }

        suggestedSearchView = findViewById(R.id.searchResultsView)
        suggestedSearchView?.listener = object : SuggestedSearchView.SearchTermListener {
            override fun onSearchTerm(searchTerm: String) {
                listener?.onItemSearch(searchTerm)
            }
        }

        findViewById<AppCompatImageView>(R.id.back_search).setOnClickListener {
            listener?.onBackPress()
        }

    }

    fun setHint(hint: String?) {
        // A null hint leaves the current hint as it is.
        hint?.let { editText.setHint(it) }
    }

    fun updateData(suggestions: List<String>?) {
        // A null list keeps the suggestions already shown instead of clearing them.
        if (suggestions != null) {
            suggestedSearchView?.updateSuggestions(suggestions)
        }
    }
    interface ProductSearchViewListener {
        fun onItemSearch(data: String)
        fun onBackPress()
    }

}
