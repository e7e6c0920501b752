package com.android.inputmethod.keyboard.clipboard.interfaces

/**
 * Callback interface for listening to clicks on Shortcuts
 */
interface ShortcutsInterface {

    /**
     * Called when user clicks on the shortcut
     */
    fun onClickOnShortcut(shortcut: String, isCustom: Boolean, source: String)

    /**
     * Called when user clicks on the edit icon on shortcut
     */
    fun onEditShortcut(id: Long, text: String, position: Int)

    /**
     * Called when user clicks on the Keyboard icon on CustomViews
     */
    fun onKeyboardIconFromCustomViewsClick()
    /**
     * Called when user clicks on add shortcut
     */
    fun onAddShortcut()
}
