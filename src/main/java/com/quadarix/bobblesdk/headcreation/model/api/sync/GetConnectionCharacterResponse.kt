/*
 * Wraps one user character that, unlike the sync responses, is declared non-null.
 */
package com.quadarix.bobblesdk.headcreation.model.api.sync

data class GetConnectionCharacterResponse(
    val userCharacter: UserCharacter
)
