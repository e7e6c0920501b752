/*
 * Optional whitelist and blacklist regexes that FieldTypeFilter tests against field labels.
 */
package com.quadarix.bobblesdk.intent.processor


internal class FieldFilterConfig(
        val whiteListedFields: List<Regex>? = null,
        val blackListedFields: List<Regex>? = null
)
