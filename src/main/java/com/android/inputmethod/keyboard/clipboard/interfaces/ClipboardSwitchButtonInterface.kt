package com.android.inputmethod.keyboard.clipboard.interfaces

/**
 * Callback interface for listening to clicks on Clipboard Button
 */
interface ClipboardSwitchButtonInterface {
    /**
     * Called when user clicks on the menu button from clipboard item
     */
    fun onClickOnClipboardMenu(menuItem: String): Boolean {
        // Default reports the click as handled, so implementers need not override it.
        return true
    }
}
