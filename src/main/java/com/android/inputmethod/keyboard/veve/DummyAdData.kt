/*
 * Holds one local ad: store id, click and icon URLs, and names keyed by language code.
 */
package com.android.inputmethod.keyboard.veve

import java.util.HashMap

data class DummyAdData(
    val appId: String?,
    val clickURL: String,
    val iconURL: String,
    val name: HashMap<String, String>,
) {
    /**
     * Gives appId, or clickURL when null; addUniqueData and containsAd use it as the duplicate
     * key.
     */
    override fun toString(): String {
        return appId ?: clickURL
    }
}
