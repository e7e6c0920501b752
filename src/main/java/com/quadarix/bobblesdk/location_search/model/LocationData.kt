/*
 * Mutable location record: id and display text are set at construction, and coordinates and
 * recents bookkeeping are set later.
 */
package com.quadarix.bobblesdk.location_search.model

class LocationData(var placeId: String, var primaryText: String, var secondaryText: String) {
    var apiSource: String? = null

    var latitude = 0.0
    var longitude = 0.0
    var frequency: Int = 0
    var timestamp: Long = 0
    var isFromRecent: Boolean = false
}

const val DUMMY_PLACE_ID: String = "dummy"
