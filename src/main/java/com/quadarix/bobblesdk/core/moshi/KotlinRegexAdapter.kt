/*
 * Compiles KotlinRegex patterns as case-insensitive Regex values and writes back only the pattern
 * text, so the option is lost.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts Strings to Kotlin Regexes.
 */
class KotlinRegexAdapter {
  @FromJson
  @KotlinRegex
  fun fromJson(
    regexPattern: String,
  ): Regex = regexPattern.toRegex(RegexOption.IGNORE_CASE)

  @ToJson
  fun toJson(
    @KotlinRegex
    regex: Regex,
  ): String = regex.pattern

  @FromJson
  @KotlinRegex
  fun fromJson(
    regexPatternList: List<String>?,
  ): List<Regex>? = regexPatternList?.map(::fromJson)

  @ToJson
  fun toJson(
    @KotlinRegex
    regexList: List<Regex>?,
  ): List<String>? = regexList?.map(::toJson)
}
