/*
 * Wraps ContentRenderer.export in an RxJava 2 Single built with rxSingle, so the export runs again
 * on each subscription.
 */
package com.quadarix.bobblesdk.content.ui.compatibility

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

public object ContentUiCompat {

    public fun exportContent(
        renderingContext: ContentRenderer,
        content: Content,
        metadata: ContentRequest?
    ): Single<ContentOutput2> {
        return rxSingle {
            // A failed result is thrown here, and rxSingle turns that exception into the Single's
            // error.
            renderingContext.export(content, metadata).getOrThrow()
        }
    }
}
