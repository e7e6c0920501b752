/*
 * Builds endpoint URLs by appending fixed paths to one of two SDK base URLs.
 */
package com.quadarix.bobblesdk.headcreation.api

import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK

/**
 * Endpoint URLs for characters, heads and mascots used by the head creation module.
 */
internal object ApiEndpoints {

    private fun baseUrlOf(endpoint: String) = BobbleHeadSDK.baseUrl + endpoint
    private fun bobblificationUrlOf(endpoint: String) = BobbleHeadSDK.bobblificationUrl + endpoint

    /**
     * Each URL is recomputed on every read, so a base URL changed later is picked up on the next
     * access.
     */
    val connectionCharacterUrl: String get() = baseUrlOf("/users/getConnectionCharacter")

    val userCharactersUrl: String get() = baseUrlOf("/users/characters")

    val headUrl: String get() = bobblificationUrlOf("/head")

    /**
     * The braces mark a headId path parameter left unfilled here.
     */
    val headMetadataUrl: String get() = bobblificationUrlOf("/heads/{headId}/metadata")

    val mascotsUrl: String get() = baseUrlOf("/mascots")
}
