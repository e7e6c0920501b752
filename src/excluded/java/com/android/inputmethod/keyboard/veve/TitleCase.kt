package com.android.inputmethod.keyboard.veve

import text.StringUtils2
import java.util.Locale

// Lowercases the word and capitalizes its first letter
val TitleCase = { text: String -> StringUtils2.capitalize(text.toLowerCase(Locale.ROOT), Locale.ROOT) }
