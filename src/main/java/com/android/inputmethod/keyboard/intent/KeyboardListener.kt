/*
 * Callbacks and state the wrapper needs from the keyboard: suggestion-strip updates, editor and
 * package info, clipboard and detection flags, and font conversion.
 */
package com.android.inputmethod.keyboard.intent

import android.view.inputmethod.EditorInfo

import com.quadarix.super_app_module.data.models.App

interface KeyboardListener {
    fun updateForSuperApp(app: App?)
    fun resetSuperAppForSuggestion()
    fun isKeyboardOpen(): Boolean
    fun isClipboardActive(): Boolean
    val currentEditorInfo: EditorInfo?
    val currentPackageName: String
    fun disableIntentDetection(): Boolean
    fun convertToBasicFont(input: String): String
}
