/*
 * Holds a tracker's type label and the URL it reports to.
 */
package com.android.inputmethod.keyboard.cricketScore

data class ClickTracker(
    val type: String,
    val url: String
)
