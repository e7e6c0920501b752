/*
 * Emits, per Preferences snapshot, the long stored under the data key, or the possibly null
 * default when no entry exists.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class LongDataFlowCollector(
    private val downstream: FlowCollector<Long?>,
    private val longData: BobbleDataStore.LongData
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[longData.dataKey] ?: longData.defaultValue)
    }
}
