/*
 * Describes a content group: subclasses must supply name, id, banner, icon and description, while
 * the flags and share URL have defaults that subclasses may override.
 */
package com.quadarix.bobblesdk.content_core.interfaces

abstract class ContentGroup {
    abstract val name: String?
    abstract val id: Int
    abstract val banner: String?
    abstract val icon: String?
    abstract val description: String?

    open val isHeadSupported = true
    open val shareUrl: String? = null
    open val isVisited = false
    open val isAutoDownloaded = false
    open val isRequireUserHead = false
    open val isAllowedUserDelete = false
}
