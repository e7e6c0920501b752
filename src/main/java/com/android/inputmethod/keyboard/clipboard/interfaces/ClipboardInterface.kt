package com.android.inputmethod.keyboard.clipboard.interfaces

import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel

/**
 * Callback interface for listening to actions on clipboard items
 */
interface ClipboardInterface {
    /**
     * Notify when a clipboard item is pinned or unpinned
     */
    fun itemSelected(clipboardModels: List<Any>, i: Int)

    /**
     * Notify when a clipboard item is clicked
     */
    fun itemClick(clipboardModel: ClipboardModel)
}
