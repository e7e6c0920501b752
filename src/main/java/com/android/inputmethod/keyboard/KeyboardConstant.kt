/*
 * String keys for clipboard, keyboard and shortcuts, plus a mutable global
 * LAST_SELECTED_TAB_CLIPBOARD that starts as CLIPBOARD.
 */
package com.android.inputmethod.keyboard

object KeyboardConstant {
    const val CLIPBOARD = "clipboard"
    const val KEYBOARD = "keyboard"
    const val SHORTCUTS = "shortcuts"
    var LAST_SELECTED_TAB_CLIPBOARD: String = CLIPBOARD
}
