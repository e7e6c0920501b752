/*
 * Holds one ad's banner, ids, actions and trackers for Moshi JSON parsing; packageFilters and
 * persistAd have defaults.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.intent.model.api.PackageFilter

@JsonClass(generateAdapter = true)
data class Ad(
  val bannerUrl: String,
  val id: Int,
  val campaignId: Int,
  val actions: List<Action>,
  val trackers: Trackers,
  val packageFilters: List<PackageFilter>? = null,
  val persistAd: Boolean = false
)
