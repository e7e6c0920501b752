/*
 * Pairs a default Boolean with an enableDisplay flag, both read-only properties.
 */
package com.quadarix.bobbleapp.privacy

data class ImproveKBExperience(
    val default: Boolean,
    val enableDisplay: Boolean
)
