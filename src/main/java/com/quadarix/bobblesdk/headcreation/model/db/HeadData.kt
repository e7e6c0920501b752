/*
 * Describes one head image; headCharacterId, faceTone and creationTimestamp are body fields, so
 * data-class equality and copy ignore them.
 */
package com.quadarix.bobblesdk.headcreation.model.db

data class HeadData(
    var serverId: String,
    var facePointMap: String,
    var headPath: String,
    var height: Int,
    var width: Int,
    var bobbleType: Int
) {
    var headCharacterId: Long = 0

    var faceTone: String? = null

    var creationTimestamp = System.currentTimeMillis()
}
