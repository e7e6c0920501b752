/*
 * Emits the string set stored under the data key for each Preferences snapshot, or the nullable
 * default when that key has no entry.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class StringSetDataFlowCollector(
    private val downstream: FlowCollector<Set<String>?>,
    private val stringSetData: BobbleDataStore.StringSetData
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[stringSetData.dataKey] ?: stringSetData.defaultValue)
    }
}
