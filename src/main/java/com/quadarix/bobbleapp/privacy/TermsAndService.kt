/*
 * Carries only an enableDisplay Boolean, fixed once the object is constructed.
 */
package com.quadarix.bobbleapp.privacy

data class TermsAndService(
    val enableDisplay: Boolean
)
