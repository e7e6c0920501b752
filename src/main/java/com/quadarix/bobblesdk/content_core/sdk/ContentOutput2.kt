/*
 * Holds an export result: the source content and final metadata, plus a local path, share URI and
 * MIME type, each of which may be null.
 */
package com.quadarix.bobblesdk.content_core.sdk

import android.net.Uri

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.ContentRequest

open class ContentOutput2(
    open val sourceContent: Content,
    open val finalContentMetadata: ContentRequest?,
    open val localPath: String?,
    open val shareUri: Uri?,
    open val mimeType: String?
) {
    override fun toString(): String {
        return "BobbleContentOutput(sourceContent=$sourceContent, localPath=$localPath, shareUri=$shareUri), mimeType=$mimeType"
    }
}
