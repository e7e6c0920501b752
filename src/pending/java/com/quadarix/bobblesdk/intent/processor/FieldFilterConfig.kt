package com.quadarix.bobblesdk.intent.processor

import rl.j_2

/**
 * Null or empty lists are ignored; a non-empty whitelist overrides the blacklist.
 */
internal class FieldFilterConfig(
        val whiteListedFields: List<j_2>? = null,
        val blackListedFields: List<j_2>? = null
)
