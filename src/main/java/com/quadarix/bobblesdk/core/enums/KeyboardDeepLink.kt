/*
 * Defines a runtime-retained IntDef that limits deep-link targets to stickers 1, GIFs 2 and
 * customization 3.
 */
package com.quadarix.bobblesdk.core.enums

import androidx.annotation.IntDef

@IntDef(KeyboardDeepLink.STICKERS, KeyboardDeepLink.GIFS, KeyboardDeepLink.CUSTOMIZATION)
@Retention(
    AnnotationRetention.RUNTIME
)
annotation class KeyboardDeepLink {
    companion object {
        const val STICKERS: Int = 1
        const val GIFS: Int = 2
        const val CUSTOMIZATION: Int = 3
    }
}
