package com.quadarix.bobblesdk.core.utils

/**
 * An interface for programmatically attaching listeners to
 * the onDestroy lifecycle event.
 * */
fun interface OnDestroyListener {
    /**
     * Adds an event listener to be called during the onDestroy lifecycle event.
     * @param callback The listener to be added*/
    fun addOnDestroyListener(callback: () -> Unit)
}
