/*
 * Four orientation categories for content, with UNKNOWN as the fallback.
 */
package com.quadarix.bobblesdk.core.utils

enum class ContentOrientationType {
    LANDSCAPE,
    PORTRAIT,
    SQUARE,
    UNKNOWN
}
