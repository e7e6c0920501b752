package com.android.inputmethod.keyboard.clipboard.interfaces

/**
 * Callback interface for the add or edit shortcut dialog
 */
interface AddOrEditShortcutListener {
    fun onShortcutAdd(text: String)

    fun onShortcutEdit(id: Long, text: String)

    fun onShortcutCancel()
}
