package com.android.inputmethod.keyboard.clipboard.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Shortcuts model to hold shortcut and clipboard shortcuts
 */
class KeyboardShortcutsModel() {
    /**
     * Null until assigned, so readers must handle a missing list.
     */
    @Expose
    @SerializedName("shortcuts")
    var shortcuts: List<Shortcut>? = null

    @Expose
    @SerializedName("clips")
    var clips: List<Clip>? = null
}
