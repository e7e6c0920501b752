/*
 * For each Preferences snapshot, emits the float stored under the data key, or the default, which
 * may be null, when the key is absent.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class FloatDataFlowCollector(
    private val downstream: FlowCollector<Float?>,
    private val floatData: BobbleDataStore.FloatData
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[floatData.dataKey] ?: floatData.defaultValue)
    }
}
