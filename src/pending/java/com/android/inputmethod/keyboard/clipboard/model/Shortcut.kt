package com.android.inputmethod.keyboard.clipboard.model

import fb.a_2
import fb.c_2

/**
 * Shortcut model to hold single shortcut
 */
class Shortcut(@a_2 @c_2("text") var text: String?, @a_2 @c_2("usedAt") var usedAt: Long?)
