/*
 * Wraps a single nullable user character from an upstream sync.
 */
package com.quadarix.bobblesdk.headcreation.model.api.sync

import androidx.annotation.Keep

@Keep
data class ApiSyncUpstreamResponse(
    val userCharacter: UserCharacter?
)
