/*
 * Immutable data holder for key, enter-key, hint and text colors plus a light-theme flag.
 */
package com.quadarix.bobblesdk.core.wrapper

data class BobbleThemeWrapper (
        val enterKeyBackgroundColor: Int,
        val keyBackgroundColor: Int,
        val hintLetterColor: Int,
        val keyTextColor: Int,
        val isLightTheme: Boolean
)
