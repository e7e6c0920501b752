package com.quadarix.bobblesdk.content.ui.interfaces

import android.net.Uri

abstract class StickerShareCallbacks {
    /**
     * Returns null unless overridden; the two-argument overload falls through to this.
     */
    open fun onStickerShare(uri: Uri): String? {
        return null
    }

    // Delegates to the single-argument overload by default
    open fun onStickerShare(uri: Uri, shareText: String?): String? {
        return onStickerShare(uri)
    }
}
