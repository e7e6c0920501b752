/*
 * Holds one app entry parsed from JSON: an optional expiry, its actions and id, plus optional
 * intents, panels, trackers and package filters.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.moshi.DateTime
import com.quadarix.bobblesdk.intent.model.api.PackageFilter

/**
 * Only expiresAt, actions and id have no default; the JSON key shortcut fills shortcutsPanel, and
 * suggestionStrip stays mutable after parsing.
 */
@JsonClass(generateAdapter = true)
data class App(
    @DateTime val expiresAt: Long?,
    val actions: List<Action>,
    val id: Int,
    val intents: List<Intent>? = null,
    var suggestionStrip: SuggestionStrip? = null,
    val superAppsPanel: SuperAppsPanel? = null,
    @Json(name = "shortcut")
    val shortcutsPanel: ShortcutsPanel? = null,
    val trackers: Trackers? = null,
    val packageFilters: List<PackageFilter>? = null,
)
