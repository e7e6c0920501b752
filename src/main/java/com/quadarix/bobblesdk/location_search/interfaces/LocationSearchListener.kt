/*
 * Receives search results as a list, a single geocoded location, or an integer error code.
 */
package com.quadarix.bobblesdk.location_search.interfaces

import com.quadarix.bobblesdk.location_search.model.LocationData

interface LocationSearchListener {
    fun onGeoCodeSuccess(location: LocationData)
    fun onLocationFoundResult(locationList: List<LocationData>)

    fun onGeoCodeError(errorCode: Int)
}
