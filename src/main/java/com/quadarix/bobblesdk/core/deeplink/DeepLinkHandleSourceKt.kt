/*
 * Extension helpers on DeepLinkHandleSource, which Java sees through the facade class named by
 * JvmName.
 */
@file:JvmName("DeepLinkHandleSourceKt")

package com.quadarix.bobblesdk.core.deeplink

/**
 * This is null when placementLocation is null; otherwise SUGGESTION_PILL, for example, gives
 * suggestion_pill.
 */
val DeepLinkHandleSource.placement: String?
    get() = placementLocation?.getPlacement()

fun DeepLinkHandleSource.isFromKeyboard() = sourceType == DeepLinkHandleSourceType.KEYBOARD
fun DeepLinkHandleSource.isFromWebView() = sourceType == DeepLinkHandleSourceType.WEBVIEW
fun DeepLinkHandleSource.isFromNotification() = sourceType == DeepLinkHandleSourceType.NOTIFICATION
fun DeepLinkHandleSource.isFromBranch() = sourceType == DeepLinkHandleSourceType.BRANCH
