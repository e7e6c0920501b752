/*
 * Holds the required impression and sharing Tracker lists, read and written by
 * TrackersJsonAdapter.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.model.Tracker

@JsonClass(generateAdapter = true)
data class Trackers(
    val impression: List<Tracker>,
    val sharing: List<Tracker>
)
