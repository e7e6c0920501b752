package com.android.inputmethod.keyboard.clipboard.model

import fb.a_2
import fb.c_2

/**
 * Shortcuts model to hold shortcut and clipboard shortcuts
 */
class KeyboardShortcutsModel() {
    /**
     * Null until assigned, so readers must handle a missing list.
     */
    @a_2
    @c_2("shortcuts")
    var shortcuts: List<Shortcut>? = null

    @a_2
    @c_2("clips")
    var clips: List<Clip>? = null
}
