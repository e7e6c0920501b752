package com.android.inputmethod.keyboard.clipboard.utill

import android.location.Location

/**
 * Callback of a live location request: the location, or an error message.
 */
interface LocationInterface {
    fun getLatLng(location: Location)

    fun onError(msg: String)
}
