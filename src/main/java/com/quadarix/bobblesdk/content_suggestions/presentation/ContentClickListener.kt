/*
 * Callback for a tap on content, passing its Uri, which may be null.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation

import android.net.Uri

interface ContentClickListener {
    fun onContentClick(uri: Uri?)
}
