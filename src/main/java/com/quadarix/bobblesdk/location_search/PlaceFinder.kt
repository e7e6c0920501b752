/*
 * Turns location input into coordinates by combining Google Places autocomplete and place lookup
 * with the platform Geocoder. updateLocation stores the caller's position and state/city, then
 * geocodes them in the background to refresh countryCode (and coordinates on the name path), which
 * later bias autocomplete requests. autocomplete returns up to three predictions, or cached recent
 * locations for a blank query. resolvePlace turns a chosen entry into coordinates through Places,
 * falling back to the Geocoder with the entry text, city and state. The setter values tag every
 * analytics event, and release disposes pending Geocoder work.
 */
package com.quadarix.bobblesdk.location_search

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.location_search.cache.LocationCache
import com.quadarix.bobblesdk.location_search.events.LocationEvents
import com.quadarix.bobblesdk.location_search.interfaces.LocationSearchListener
import com.quadarix.bobblesdk.location_search.model.DUMMY_PLACE_ID
import com.quadarix.bobblesdk.location_search.model.LocationData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections
import java.util.Locale

class PlaceFinder(context: Context) {
    /**
     * Built from the application context, so the Geocoder does not hold on to the context that was
     * passed in.
     */
    private val geocoder: Geocoder = Geocoder(context.applicationContext, Locale.getDefault())
    private var searchSessionId: String? = null
    private var searchPosition: Int? = null
    private var searchSource: String? = null

    /**
     * Used as the autocomplete country filter until a Geocoder result replaces it.
     */
    private var countryCode = "IN"
    private var state: String? = null
    private var city: String? = null

    /**
     * Read-only views of latitude/longitude; a value of 0.0 is treated as "unknown" by
     * updateLocation.
     */
    private val lat get() = latitude
    private val long get() = longitude
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * Holds the Geocoder subscriptions only; the Places task listeners are not tracked here. In
     * RxJava, anything added after dispose() is disposed at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Places.initialize returns nothing useful, so run only sequences it before createClient. Each
     * new PlaceFinder initializes Places again with the string-resource key.
     */
    private val placesClient: PlacesClient =
            Places.initialize(context.applicationContext,
                    context.getString(R.string.location_search_places_api_key)).run {
                Places.createClient(context.applicationContext)
            }

    private fun logCoordinateError(e: Throwable?) = BLog.d("PlaceFinder", "Failed to load addresses", e)

    /**
     * Only the first address is used, and only countryCode is copied, because the coordinates were
     * already supplied by the caller.
     */
    private fun applyCoordinateAddresses(placeFinder: PlaceFinder, list: MutableList<Address>) {
        if (list.isNotEmpty()) {
            val address = list[0]
            placeFinder.countryCode = address.countryCode
            BLog.d("PlaceFinder", "Address found: ${address.latitude}, ${address.longitude}")
        } else BLog.d("PlaceFinder", "Failed to load addresses: Empty array")
    }

    /**
     * Asks for at most one result; if the Geocoder returns null, the !! throws and Single sends
     * that to the error handler.
     */
    private fun lookupAddressesByCoords(placeFinder: PlaceFinder, latitude: Double, longitude: Double) =
        placeFinder.geocoder.getFromLocation(latitude, longitude, 1)!!


    private fun searchByCoordinates(latitude: Double, longitude: Double) {
        BLog.d("PlaceFinder", "Searching for co-ordinates: $latitude, $longitude")

        // No observeOn is used, so the result handler writes countryCode on the io scheduler
        // thread.
        disposables.add(
            Single.fromCallable {
                lookupAddressesByCoords(this, latitude, longitude)
            }.subscribeOn(BobbleSchedulers.io()).subscribe(
                { list -> applyCoordinateAddresses(this, list) },
                { e -> logCoordinateError(e) }
            )
        )
    }

    private fun lookupAddressesByName(city: String?, state: String?, placeFinder: PlaceFinder): MutableList<Address> {
        BLog.d("PlaceFinder", "Searching for co-ordinates: $city, $state")
        // Builds the query with string templates, so a null part appears literally, e.g. city null
        // and state "Goa" gives "null, Goa".
        return placeFinder.geocoder.getFromLocationName("$city, $state", 1)!!
    }


    private fun applyNameAddresses(placeFinder: PlaceFinder, list: MutableList<Address>) {
        if (list.isNotEmpty()) {
            val address = list[0]
            placeFinder.countryCode = address.countryCode
            // Unlike the coordinate path, this also stores the found coordinates, so later
            // autocomplete requests use them as origin.
            placeFinder.latitude = address.latitude
            placeFinder.longitude = address.longitude
            BLog.d("PlaceFinder", "Address found: ${address.latitude}, ${address.longitude}")
        } else BLog.d("PlaceFinder", "Failed to load addresses: Empty array")
    }


    private fun logNameError(e: Throwable?) = BLog.d("PlaceFinder", "Failed to load addresses", e)

    private fun searchByName(state: String?, city: String?) {
        disposables.add(
            Single.fromCallable {
                // Note the argument order: searchByName takes (state, city) but
                // lookupAddressesByName takes (city, state).
                lookupAddressesByName(city, state, this)
            }.subscribeOn(BobbleSchedulers.io()).subscribe(
                { list -> applyNameAddresses(this, list) },
                { e -> logNameError(e) }
            )
        )
    }

    /**
     * Updates the current latitude and longitude coordinates and location name data.
     * If both latitude and longitude are non-zero, triggers location-based search.
     * Otherwise assigns state and city information and geocodes them by name.
     */
    fun updateLocation(
            currentLatitude: Double?,
            currentLongitude: Double?,
            state: String?,
            city: String?
    ) {
        // A null coordinate keeps the previous value rather than resetting it.
        currentLatitude?.let {
            latitude = it
        }
        currentLongitude?.let {
            longitude = it
        }
        // State and city are always overwritten, even with null; fallbackGeocode later needs both
        // to be non-empty.
        this.state = state
        this.city = city

        // Either coordinate being zero selects the name path, e.g. (12.9, 0.0) geocodes "city,
        // state" instead of the coordinates.
        if (lat == 0.0 || long == 0.0) {
            searchByName(state, city)
        } else searchByCoordinates(lat, long)
    }

    /**
     * Fetch a place from places API (use place id)
     */
    fun resolvePlace(
            locationData: LocationData, locationResultListener: LocationSearchListener
    ) {
        // The passed LocationData is mutated in place on success, so the caller's object receives
        // the coordinates.
        val place = locationData

        // Entries that already carry coordinates succeed immediately without any network call.
        if (place.latitude != 0.0 && place.longitude != 0.0) {
            locationResultListener.onGeoCodeSuccess(place)
        } else if (place.placeId == DUMMY_PLACE_ID) {
            fallbackGeocode(place, locationResultListener)
        } else {
            // Requests only ID, NAME and LAT_LNG; only the coordinates are read from the response.
            val fetchRequest = FetchPlaceRequest.newInstance(
                place.placeId, listOf(
                    Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG
                )
            )

            LocationEvents.logSearchInitiated(searchSessionId, searchPosition, "google_fetch_place", searchSource)

            placesClient.fetchPlace(fetchRequest)
                    .addOnSuccessListener { response ->
                        LocationEvents.logSearchCompleted(searchSessionId, searchPosition, "google_fetch_place",
                                flow = searchSource)
                        // A response without coordinates is treated like a failure and goes to the
                        // Geocoder fallback.
                        val latLng = response.place.latLng
                        if (latLng != null) {
                            place.latitude = latLng.latitude
                            place.longitude = latLng.longitude
                            place.apiSource = "google_fetch_place"
                            // Only Places results are written to the cache; fallback results are
                            // not.
                            LocationCache.recordLocation(place)
                            locationResultListener.onGeoCodeSuccess(place)
                        } else {
                            fallbackGeocode(place, locationResultListener)
                        }
                    }.addOnFailureListener { e ->
                        LocationEvents.logSearchCompleted(searchSessionId, searchPosition, "google_fetch_place",
                                (e as? ApiException)?.statusCode ?: -1, e.message, flow = searchSource)
                        fallbackGeocode(place, locationResultListener)
                    }
        }
    }

    /**
     * Auto complete search using query string
     */
    fun autocomplete(query: String, locationResultListener: LocationSearchListener) {
        // A new session token is created on every call, so each query is its own autocomplete
        // session.
        val token = AutocompleteSessionToken.newInstance()

        // isBlank also covers the empty string; a blank query returns recent cached locations
        // without logging events.
        if (query.isEmpty() || query.isBlank()) {
            val recentLocations = LocationCache.getRecentLocations()
            locationResultListener.onLocationFoundResult(recentLocations)
            return
        }

        // Origin is (0.0, 0.0) when no location is known; results are limited to countryCode.
        val request = FindAutocompletePredictionsRequest.builder().setOrigin(LatLng(lat, long))
                .setCountries(countryCode).setSessionToken(token).setQuery(query).build()

        LocationEvents.logSearchInitiated(searchSessionId, searchPosition, "google_auto_complete", searchSource)

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener { response ->
                    val finalList = mutableListOf<LocationData>()

                    if (response.autocompletePredictions.isEmpty()) {
                        // Code -2 with "no_results" separates an empty answer from a failed
                        // request, which logs the status code or -1.
                        LocationEvents.logSearchCompleted(searchSessionId, searchPosition, "google_auto_complete",
                                -2, "no_results", searchSource)
                    } else LocationEvents.logSearchCompleted(searchSessionId, searchPosition, "google_auto_complete",
                            flow = searchSource)

                    for (prediction in response.autocompletePredictions) {
                        val placeId = prediction.placeId
                        // Passing null as the style gives plain text without spans.
                        val primaryText = prediction.getPrimaryText(null).toString()
                        val secondaryText = prediction.getSecondaryText(null).toString()

                        finalList.add(LocationData(placeId, primaryText, secondaryText))

                        // Stops after three entries, so at most three predictions reach the
                        // listener.
                        if (finalList.size >= 3) break
                    }

                    locationResultListener.onLocationFoundResult(finalList)
                }.addOnFailureListener { e ->
                    LocationEvents.logSearchCompleted(searchSessionId, searchPosition, "google_auto_complete",
                            ((e as? ApiException)?.statusCode ?: -1), e?.message, searchSource)
                    // On failure the listener still gets a result, an empty list, so the UI is not
                    // left waiting.
                    locationResultListener.onLocationFoundResult(Collections.emptyList())
                }
    }

    // Falls back on the platform geocoder using the place text, city and state
    private fun fallbackGeocode(
            data: LocationData, locationResultListener: LocationSearchListener
    ) {
        // Both city and state must be known; otherwise error -1 is reported at once without
        // logging any event.
        if (city.isNullOrEmpty()) {
            locationResultListener.onGeoCodeError(-1)
            return
        } else if (state.isNullOrEmpty()) {
            locationResultListener.onGeoCodeError(-1)
            return
        }

        // E.g. primaryText "MG Road", city "Pune", state "Maharashtra" gives "MG Road, Pune,
        // Maharashtra".
        val address = "${data.primaryText}, $city, $state"
        BLog.d("PlaceFinder", "Fallback on geocoder: $address")

        disposables.add(
            Single.fromCallable { lookupAddressByText(this, address) }
                .subscribeOn(BobbleSchedulers.io()).subscribe(
                    { list -> onFallbackSuccess(this, locationResultListener, list) },
                    { e -> onFallbackError(this, locationResultListener, e) })
        )
    }

    private fun lookupAddressByText(placeFinder: PlaceFinder, address: String): MutableList<Address>? {
        // Runs on the io thread inside the callable, so the "initiated" event is logged from that
        // thread.
        LocationEvents.logSearchInitiated(placeFinder.searchSessionId, placeFinder.searchPosition, "android_fetch_lat_lng", placeFinder.searchSource)

        // May return null; onFallbackSuccess treats null like an empty list.
        return placeFinder.geocoder.getFromLocationName(address, 1)
    }

    private fun onFallbackSuccess(placeFinder: PlaceFinder, locationResultListener: LocationSearchListener, list: MutableList<Address>?) {
        // No match is reported as an error, with "Empty list" as the logged message.
        if (list.isNullOrEmpty()) placeFinder.notifyGeocodeError(locationResultListener, IllegalArgumentException("Empty list"))
        else {
            LocationEvents.logSearchCompleted(placeFinder.searchSessionId, placeFinder.searchPosition, "android_fetch_lat_lng", flow = placeFinder.searchSource)
            // The result is a new LocationData with empty id and texts carrying only coordinates;
            // the original entry is left unchanged.
            val data = LocationData("", "", "")
            data.latitude = list[0].latitude
            data.longitude = list[0].longitude
            data.apiSource = "android_fetch_lat_lng"
            locationResultListener.onGeoCodeSuccess(data)
        }
    }

    private fun onFallbackError(placeFinder: PlaceFinder, locationResultListener: LocationSearchListener, e: Throwable) {
        placeFinder.notifyGeocodeError(locationResultListener, e)
    }

    /**
     * The listener is notified before the event is logged; the reported code is always -1
     * regardless of the cause.
     */
    private fun notifyGeocodeError(locationResultListener: LocationSearchListener, e: Throwable?) {
        locationResultListener.onGeoCodeError(-1)
        LocationEvents.logSearchCompleted(searchSessionId, searchPosition, "android_fetch_lat_lng", -1, e?.message, searchSource)
    }

    /**
     * Events read this field when they fire, so a change made while a request is running affects
     * its completion event.
     */
    fun setSearchSource(source: String?) {
        searchSource = source
    }

    fun setSearchSessionId(sessionId: String?) {
        searchSessionId = sessionId
    }

    fun setSearchPosition(position: Int?) {
        searchPosition = position
    }

    /**
     * After this, pending Geocoder results are dropped and new fallback or location searches are
     * disposed at once; Places requests still complete and call their listeners.
     */
    fun release() {
        disposables.dispose()
    }
}
