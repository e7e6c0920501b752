/*
 * Passes a shared item's id to the onContentShare callback in the core SDK config; nothing happens
 * when the config or that callback is null.
 */
package com.quadarix.bobblesdk.content.ui

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.core.BobbleCoreSDK

public object ContentShareHandler {

    public fun share(content: Content) {
        BobbleCoreSDK.config.contentUiConfig?.let { contentUiConfig ->
            contentUiConfig.onContentShare?.invoke(content.id)
        }
    }
}
