/*
 * Per-user prompt text as two string maps, built through Moshi.
 */
package com.android.inputmethod.keyboard.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromptText(
    val existingUser: Map<String, String>,
    val newUser: Map<String, String>,
)
