/*
 * Declares suspending typeface lookup by URL with a timeout, a check that a URL exists, and a
 * default typeface.
 */
package com.quadarix.bobblesdk.core.interfaces.fonts

import android.graphics.Typeface

interface FontManager {
    suspend fun getFontTypeface(url: String, timeoutInMillis: Long, forceCache: Boolean = false, priority: Int = 1): Typeface?
    fun exists(url: String): Boolean
    val defaultTypeface: Typeface
}
