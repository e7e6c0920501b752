/*
 * Holds the options for one content request: an optional primary head, otf text, locale, accepted
 * MIME types, a watermark flag, a recent flag and a tag. The main constructor gives every option a
 * default, and the copy constructor duplicates another request.
 */
package com.quadarix.bobblesdk.content_core.model

import com.quadarix.bobblesdk.core.model.BobbleHead

class ContentRequest {
    var primaryHead: BobbleHead? = null
    var otf: String? = null
    private var locale: String?
    var supportedMimeTypes: List<String>
    var includeWatermark: Boolean
        private set
    private var addToRecent: Boolean
    var tag: String? = null

    @JvmOverloads
    constructor(
        primaryHead: BobbleHead? = null,
        otf: String? = null,
        locale: String? = null,
        supportedMimeTypes: List<String> = emptyList(),
        includeWatermark: Boolean = true,
        addToRecent: Boolean = true,
    ) {
        this.primaryHead = primaryHead
        this.otf = otf
        this.locale = locale
        this.supportedMimeTypes = supportedMimeTypes
        this.includeWatermark = includeWatermark
        this.addToRecent = addToRecent
    }

    constructor(copy: ContentRequest) : this(
        primaryHead = copy.primaryHead,
        otf = copy.otf,
        locale = copy.locale,
        supportedMimeTypes = copy.supportedMimeTypes,
        includeWatermark = copy.includeWatermark,
        addToRecent = copy.addToRecent,
    ) {
        // tag is not a constructor parameter, so it is copied separately after delegating to the
        // main constructor.
        tag = copy.tag
    }
}
