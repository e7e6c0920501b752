/*
 * Same shape as ImproveKBExperience: a default Boolean plus an enableDisplay flag.
 */
package com.quadarix.bobbleapp.privacy

data class SafeMode(
    val default: Boolean,
    val enableDisplay: Boolean
)
