/*
 * Optional height, width and png, all defaulting to null, mapped to JSON by a generated adapter.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Icon(
  public var height: Int? = null,
  public var width: Int? = null,
  public var png: FixedWidth.FixedWidthUrl? = null
)
