/*
 * Keeps a process-wide, in-memory list of picked locations ranked by how often and how recently
 * each was picked. recordLocation matches an entry by placeId and bumps its count, or adds a new
 * entry with a count of 1. getRecentLocations returns the top entries in rank order and flags each
 * one as a recent.
 */
package com.quadarix.bobblesdk.location_search.cache

import com.quadarix.bobblesdk.location_search.model.LocationData
import java.util.PriorityQueue
import kotlin.math.min

object LocationCache {
    private const val MAX_RECENTS = 3

    /**
     * MAX_RECENTS here is only the starting capacity; the queue grows past it, and the limit is
     * applied only when reading.
     */
    private val recentLocations = PriorityQueue<LocationData>(MAX_RECENTS) { location, other -> compareLocations(location, other) }

    // More frequent and more recent locations come first
    private fun compareLocations(
        location: LocationData,
        other: LocationData
    ): Int {
        // Higher frequency comes first; equal frequencies are ordered by the newer timestamp.
        return if (location.frequency != other.frequency) other.frequency.compareTo(location.frequency)
        else other.timestamp.compareTo(location.timestamp)
    }

    fun recordLocation(locationData: LocationData) {
        for (oldData in recentLocations) {
            if (oldData.placeId == locationData.placeId) {
                // Example: re-recording a place stored with frequency 2 gives the new object
                // frequency 3 and the current time; the old entry is removed before the add so the
                // queue orders by the new values.
                locationData.frequency = oldData.frequency + 1
                locationData.timestamp = System.currentTimeMillis()
                recentLocations.remove(oldData)
                recentLocations.add(locationData)
                return
            }
        }
        locationData.frequency = 1
        locationData.timestamp = System.currentTimeMillis()
        recentLocations.add(locationData)
    }

    fun getRecentLocations(): List<LocationData> {
        // The copy is sorted because PriorityQueue iteration is not in priority order; with five
        // stored entries, the three best-ranked are returned.
        val data: List<LocationData> = recentLocations.sortedWith { a, b -> compareLocations(a, b) }.subList(0, min(recentLocations.size, MAX_RECENTS))
        for (locationData in data) {
            // The flag is set on the same objects the queue holds, so it stays true on them after
            // this call.
            locationData.isFromRecent = true
        }
        return data.toList()
    }
}
