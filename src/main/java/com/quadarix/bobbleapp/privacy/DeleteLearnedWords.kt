/*
 * Holds one immutable Boolean, enableDisplay, with data-class equality and copy.
 */
package com.quadarix.bobbleapp.privacy

data class DeleteLearnedWords(
    val enableDisplay: Boolean
)
