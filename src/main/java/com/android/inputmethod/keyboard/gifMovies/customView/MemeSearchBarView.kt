/*
 * Wraps the meme search layout in a RelativeLayout and turns what the user does in it into
 * MemeSearchListener callbacks. Every constructor inflates the binding attached to this view and
 * wires the same four handlers: the keyboard search action, the search button, the clear button
 * and the back button. Both search paths go through search(), which reads the field's text at the
 * moment of the event. Handlers read the listener only when an event fires, so it can be assigned
 * after construction. While it is null, the handlers do nothing except that clear still empties
 * the field.
 */
package com.android.inputmethod.keyboard.gifMovies.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import databinding.MemeSearchViewBinding

class MemeSearchBarView : RelativeLayout {

    /**
     * Receives search, clear and back events. Only the constructor that takes a listener sets it;
     * the other constructors leave it null until it is assigned.
     */
    var listenerListenerImpl: MemeSearchListener? = null
    private val memeSearchViewBinding: MemeSearchViewBinding



    constructor(
        context: Context
    ) : super(context) {
        memeSearchViewBinding = MemeSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Only the IME search action starts a query and is consumed by returning true. Other
        // actions return false, so the editor keeps its default handling.
        memeSearchViewBinding.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        memeSearchViewBinding.searchButton.setOnClickListener { search() }
        // The listener is told first and the text is emptied afterwards, so during clearText the
        // field still holds the old text.
        memeSearchViewBinding.clearButton
            .setOnClickListener {
                listenerListenerImpl?.clearText()
                memeSearchViewBinding.searchField.text?.clear()
            }
        memeSearchViewBinding.backButton.setOnClickListener { listenerListenerImpl?.onBackPress() }
    }

    constructor(
        context: Context,
        memeSearchListener: MemeSearchListener
    ) : super(context) {
        memeSearchViewBinding = MemeSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
        memeSearchViewBinding.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        memeSearchViewBinding.searchButton.setOnClickListener { search() }
        memeSearchViewBinding.clearButton
            .setOnClickListener {
                listenerListenerImpl?.clearText()
                memeSearchViewBinding.searchField.text?.clear()
            }
        memeSearchViewBinding.backButton.setOnClickListener { listenerListenerImpl?.onBackPress() }
        // Assigning after the handlers are wired still works because each handler reads this
        // property only when its event fires.
        listenerListenerImpl = memeSearchListener
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        memeSearchViewBinding = MemeSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
        memeSearchViewBinding.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        memeSearchViewBinding.searchButton.setOnClickListener { search() }
        memeSearchViewBinding.clearButton
            .setOnClickListener {
                listenerListenerImpl?.clearText()
                memeSearchViewBinding.searchField.text?.clear()
            }
        memeSearchViewBinding.backButton.setOnClickListener { listenerListenerImpl?.onBackPress() }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        memeSearchViewBinding = MemeSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
        memeSearchViewBinding.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        memeSearchViewBinding.searchButton.setOnClickListener { search() }
        memeSearchViewBinding.clearButton
            .setOnClickListener {
                listenerListenerImpl?.clearText()
                memeSearchViewBinding.searchField.text?.clear()
            }
        memeSearchViewBinding.backButton.setOnClickListener { listenerListenerImpl?.onBackPress() }
    }

    /**
     * Sends the field text as a string, so an empty field sends an empty string rather than null.
     */
    private fun search() {
         listenerListenerImpl?.search(memeSearchViewBinding.searchField.text.toString())
    }

    fun getBindingRootView(): View {
        return memeSearchViewBinding.root
    }

    /**
     * Exposes the editable field itself so callers can read or change the query text directly.
     */
    fun getSearchEditText(): EditText{
        return memeSearchViewBinding.searchField
    }
}
