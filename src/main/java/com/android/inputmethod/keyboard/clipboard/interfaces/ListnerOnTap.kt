package com.android.inputmethod.keyboard.clipboard.interfaces

/**
 * Callback interface for listening to taps on the content of a dynamic tab
 */
interface ListnerOnTap {
    fun onContentTap(content: String, id: Int)
}
