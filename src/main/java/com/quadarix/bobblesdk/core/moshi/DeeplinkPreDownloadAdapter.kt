/*
 * Passes Deeplink strings through unchanged, but each non-empty value that is read also starts a
 * background pre-download through the app controller.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import kotlinx.coroutines.launch

class DeeplinkPreDownloadAdapter {
  @FromJson
  @Deeplink
  fun fromJson(
    deeplink: String?,
  ): String? {
    if (deeplink != null && deeplink.isNotEmpty()) {
      // The download is launched and not awaited, so parsing does not wait on it.
      BobbleCoreSDK.applicationScope.launch {
        BobbleCoreSDK.appController.getDeeplinkPrefetchInterface()?.preDownload(deeplink)
      }
    }
    return deeplink
  }

  @ToJson
  fun toJson(
    @Deeplink
    deeplink: String?,
  ): String? {
    return deeplink
  }
}
