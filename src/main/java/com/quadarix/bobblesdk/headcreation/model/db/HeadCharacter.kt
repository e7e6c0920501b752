/*
 * Mutable record of one head character; only the raw image path is a constructor property, so
 * data-class equality and hashCode ignore every other field.
 */
package com.quadarix.bobblesdk.headcreation.model.db

import com.quadarix.bobblesdk.core.model.HeadSource

data class HeadCharacter(
    var rawImagePath: String?
) {
    var id : Long = 0

    var shareUrl : String? = null
    var serverId : String? = null
    var name : String? = null
    var relation : String? = null
    var gender : String = ""
    var hasServerHead = false
    var ageGroup : String? = null
    var headSource : HeadSource = HeadSource.UNKNOWN
    var creationTimestamp = System.currentTimeMillis()

    var syncStatus = SyncStatus.NOT_SYNCED
}
