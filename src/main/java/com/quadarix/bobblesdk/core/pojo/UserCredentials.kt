/*
 * Immutable value pair holding an access token and a user id.
 */
package com.quadarix.bobblesdk.core.pojo

data class UserCredentials(val accessToken: String, val userId: String)
