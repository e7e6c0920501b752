/*
 * Groups three non-null strings and an enableDisplay flag into one immutable value.
 */
package com.quadarix.bobbleapp.privacy

data class DeleteMyData(
    val email: String,
    val enableDisplay: Boolean,
    val message: String,
    val subject: String
)
