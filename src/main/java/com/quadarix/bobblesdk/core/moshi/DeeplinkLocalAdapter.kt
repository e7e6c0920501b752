/*
 * Passes Deeplink strings through unchanged in both directions, with no side effect on read.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DeeplinkLocalAdapter {
  @FromJson
  @Deeplink
  fun fromJson(
    deeplink: String?,
  ): String? {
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
