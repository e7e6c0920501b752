/*
 * Describes one package filter read from JSON. Every field is nullable, and KotlinRegex tags the
 * two pattern lists.
 */
package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.moshi.KotlinRegex

@JsonClass(generateAdapter = true)
data class PackageFilter(
  val name: String?,
  val packageSet: String?,
  val enabled: Boolean?,
  val required: Boolean?,
  @KotlinRegex val whitelistedFields: List<Regex>?,
  @KotlinRegex val blacklistedFields: List<Regex>?,
)
