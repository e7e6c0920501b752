/*
 * Holds a single non-null enableDisplay Boolean with generated equals, hashCode and copy.
 */
package com.quadarix.bobbleapp.privacy

data class WithdrawConsent(
    val enableDisplay: Boolean
)
