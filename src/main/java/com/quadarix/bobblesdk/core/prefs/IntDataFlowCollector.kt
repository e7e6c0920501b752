/*
 * Turns each Preferences snapshot into the int under the data key, substituting the nullable
 * default whenever that key is missing.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class IntDataFlowCollector(
    private val downstream: FlowCollector<Int?>,
    private val intData: BobbleDataStore.IntData
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[intData.dataKey] ?: intData.defaultValue)
    }
}
