/*
 * Callbacks an error screen uses to report retry or cancel.
 */
package com.quadarix.bobblesdk.headcreation.screens.view

internal interface ErrorActionListener {
    fun onRetryClick()
    fun onCancelClick()
}
