package com.quadarix.bobblesdk.content.ui.interfaces

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class ContentItemView {
    /**
     * Both lateinit fields must be assigned before use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var injectorCallbacks: InjectorCallbacks
    lateinit var context: Context

    var position: Int = 0

    open val columnCount: Int
        get() = -1

    private var view: View? = null

    /**
     * The view is built once and cached, so parent is only used on the first call.
     */
    fun getView(parent: ViewGroup): View {
        if (view == null) {
            view = createView(parent)
        }
        return view!!
    }

    abstract fun createView(parent: ViewGroup): View

    open fun onAttach(){}
    open fun onDetach(){}

    /**
     * Returns whether the view is ready for display.
     */
    abstract fun isReady(): Boolean

    /**
     * Returns whether this view should span the full width.
     * Default is false.
     */
    open val isFullWidth: Boolean
        get() = false

    interface InjectorCallbacks {
        fun onItemBound(item: ContentItemView)

        fun onClose()

        /** The item asks the host to start head creation. The default does nothing. */
        fun createHead() {}

        /** The item was tapped. The default does nothing. */
        fun onItemClicked() {}
    }
}
