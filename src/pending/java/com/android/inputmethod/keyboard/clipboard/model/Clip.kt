package com.android.inputmethod.keyboard.clipboard.model

import fb.a_2
import fb.c_2

/**
 * Clips model to hold single clipboard shortcut
 */
class Clip(@a_2 @c_2("text") var text: String?, @a_2 @c_2("usedAt") var usedAt: Long?)
