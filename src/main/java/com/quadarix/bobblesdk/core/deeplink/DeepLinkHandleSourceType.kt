/*
 * Origins a deeplink can come from; four of them have extension checks.
 */
package com.quadarix.bobblesdk.core.deeplink

enum class DeepLinkHandleSourceType {
    APP, KEYBOARD, NOTIFICATION, BRANCH, WEBVIEW, STORY
}
