/*
 * Declares a @Keep transliterator contract: init it with a path, query strings, then call
 * deleteNative.
 */
package com.quadarix.bobblesdk.core.interfaces

import androidx.annotation.Keep

@Keep
interface BobbleFSTTransliterator {
    fun init(transliteratorPath: String)

    fun getTransliteration(query: String): String

    fun deleteNative()
}
