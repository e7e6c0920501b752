/*
 * Holds one copied text with its marked flag, an id, a temp value and a creation time in
 * milliseconds.
 */
package com.android.inputmethod.keyboard.clipboard.model

/**
 * Clipboard model class holding a copied text and its marked state
 */
data class ClipboardModel(var clipboard: String = "", var isMarked: Boolean = false) {

    var id: Long = 0L
    var temp = 0
    var timestamp: Long =System.currentTimeMillis();

    /**
     * Equality, hashCode and copy use only the text and mark, so id, temp and timestamp set here
     * never affect them.
     */
    constructor(clipboard: String, temp: Int, isMarked: Boolean, timestamp: Long) : this(clipboard, isMarked) {
        this.clipboard = clipboard;
        this.temp = temp;
        this.isMarked = isMarked;
        this.timestamp = timestamp;
    };

    fun setTimestamp() {
        timestamp = System.currentTimeMillis();
    }
}
