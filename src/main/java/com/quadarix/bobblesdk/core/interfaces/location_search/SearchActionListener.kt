package com.quadarix.bobblesdk.core.interfaces.location_search

/**
 * Interface representing the action listener for a search activity.
 */
interface SearchActionListener {

    /**
     * Called when the user initiates a location search.
     *
     * @param latitude The latitude of the searched location.
     * @param longitude The longitude of the searched location.
     * @param address The address associated with the searched location.
     */
    fun onLocationSearch(latitude: Double, longitude: Double, address: String?)

    /**
     * Called when a location search fails.
     */
    fun onLocationSearchFailed()

    /**
     * Called when the back button is pressed during a search.
     */
    fun onBackPress()
}
