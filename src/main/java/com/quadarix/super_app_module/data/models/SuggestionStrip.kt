/*
 * Holds suggestion strip settings; enable, animationDuration and pillTimeoutSessions fall back to
 * true, 5 and 2 when JSON omits them, while text, icon, maxCountPerSession and visualSettings are
 * read as null.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionStrip(
    val enable: Boolean = true,
    val text: Map<String, String>?,
    val icon: Map<String, String>?,
    var animationDuration: Int = 5,
    var pillTimeoutSessions: Int = 2,
    var maxCountPerSession: Int?,
    var visualSettings: VisualSettings?
)
