package com.quadarix.bobblesdk.core.enums

/**
 * Signifies the type of the dictionary.
 */
enum class DictionaryType {
    MAIN, MERGED
}
