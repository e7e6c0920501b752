/*
 * Holds the keyboard pop-text styles as a mutable ArrayList of PopTextModelItem.
 */
package com.quadarix.bobblesdk.poptext.model

data class PopTextModel(
    val keyboardPopTextStyles : ArrayList<PopTextModelItem>
)
