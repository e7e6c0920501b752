/*
 * Callback that LocationAdapter calls with the tapped row's item, only when that item is non-null.
 */
package com.quadarix.bobblesdk.location_search.interfaces

import com.quadarix.bobblesdk.location_search.model.LocationData

interface LocationClickListener {
    fun onLocationClicked(location: LocationData)
}
