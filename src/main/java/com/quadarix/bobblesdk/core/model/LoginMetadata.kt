/*
 * Immutable login result: token fields and phone details, each possibly null.
 */
package com.quadarix.bobblesdk.core.model

data class LoginMetadata(
    val accessToken: String?,
    val refreshToken: String?,
    val expiresIn: Long?,
    val tokenType: String?,
    val phoneNumber: String?,
    val countryCode: Long?
)
