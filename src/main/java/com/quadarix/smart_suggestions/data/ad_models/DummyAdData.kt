/*
 * Holds an ad entry's optional app id, click and icon URLs and name map. It prints as appId, or
 * clickURL when appId is null.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DummyAdData(
        val appId: String?,
        val clickURL: String,
        val iconURL: String,
        val name: Map<String, String>
) {
    override fun toString(): String = appId ?: clickURL
}
