/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no registry
 * serves here: the members the project calls, written from its callers. The service is not available:
 * every request fails through its Task.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
