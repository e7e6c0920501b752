/*
 * For each Preferences snapshot, emits the string under the data key, falling back to the default,
 * which may be null, if absent.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class StringDataFlowCollector(
    private val downstream: FlowCollector<String?>,
    private val stringData: BobbleDataStore.StringData
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[stringData.dataKey] ?: stringData.defaultValue)
    }
}
