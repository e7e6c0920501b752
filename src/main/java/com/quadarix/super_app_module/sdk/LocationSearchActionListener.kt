package com.quadarix.super_app_module.sdk

/**
 * Listener interface for receiving the location chosen by the user.
 */

interface LocationSearchActionListener {
    /**
     *  Invoked when a location is chosen.
     *
     * @param lat Latitude of the selected location.
     * @param lng Longitude of the selected location.
     * @param address Address of the selected location.
     */
    fun onLocationChosen(lat: Double, lng: Double, address: String)
}
