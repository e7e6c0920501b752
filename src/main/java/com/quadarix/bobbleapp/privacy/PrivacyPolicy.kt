/*
 * Wraps a single enableDisplay Boolean as an immutable, value-compared object.
 */
package com.quadarix.bobbleapp.privacy

data class PrivacyPolicy(
    val enableDisplay: Boolean
)
