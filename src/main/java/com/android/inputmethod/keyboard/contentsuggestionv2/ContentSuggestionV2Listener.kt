package com.android.inputmethod.keyboard.contentsuggestionv2

/**
 * Host of the content suggestion bubble: it tells the bubble the keyboard's height, learns where
 * the bubble was moved to, and opens the suggestion drawer on a tap.
 */
interface ContentSuggestionV2Listener {
    fun keyboardCurrentHeight(): Int

    fun currentContentSuggestionPositionY(topMargin: Int)

    /**
     * Returns whether the bubble was in its long-press (drag) state.
     */
    fun bubbleLongPressStatus(isLongPressed: Boolean): Boolean

    fun onSuggestionDrawerBubbleClick()
}
