package com.android.inputmethod.keyboard.contentsuggestionv2

import android.content.Context
import android.widget.FrameLayout

/**
 * The content suggestion drawer that the keyboard shows in its top container. The keyboard
 * switcher recognises it there, so it leaves the keyboard size as it is.
 */
class ContentSuggestionV2(context: Context) : FrameLayout(context)
