/*
 * Names where captured text came from: keyboard typing, keyboard opening, clipboard, or unknown.
 */
package com.quadarix.bobblesdk.intent.sdk.model

enum class InputSource {
    INPUT_SOURCE_KB_TYPING,
    INPUT_SOURCE_KB_OPEN,
    INPUT_SOURCE_CLIPBOARD,
    INPUT_SOURCE_UNKNOWN
}
