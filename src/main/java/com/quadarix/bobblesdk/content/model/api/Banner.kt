/*
 * Banner with optional height, width and jpg values, each mutable and defaulting to null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Banner(
  public var height: Int? = null,
  public var width: Int? = null,
  public var jpg: FixedWidth.FixedWidthUrl? = null
)
