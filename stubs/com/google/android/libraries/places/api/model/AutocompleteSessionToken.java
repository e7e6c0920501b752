/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no registry
 * serves here: the members the project calls, written from its callers. The service is not available:
 * every request fails through its Task.
 */
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
