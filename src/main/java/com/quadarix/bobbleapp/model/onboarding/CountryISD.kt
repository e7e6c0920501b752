/*
 * Pairs non-null iso and tel strings with value-based equality.
 */
package com.quadarix.bobbleapp.model.onboarding

data class CountryISD (
    val iso:String,
    val tel:String
)
