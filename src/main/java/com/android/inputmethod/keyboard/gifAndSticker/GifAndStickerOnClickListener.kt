package com.android.inputmethod.keyboard.gifAndSticker

/**
 * Told by GifAndStickerContainer which bottom option was tapped, and which content tabs were
 * visited once the container is removed.
 */
interface GifAndStickerOnClickListener {
    fun onOptionClick(option: String)

    fun onViewRemoved(apps: Set<String>)
}
