/*
 * Turns each Preferences snapshot into the boolean stored under data.dataKey, and emits
 * data.defaultValue when that key is absent.
 */
package com.quadarix.bobblesdk.core.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanDataMapCollector<T>(
    private val collector: FlowCollector<Boolean?>,
    private val data: BobbleDataStore.BooleanData,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences).get(data.dataKey) ?: data.defaultValue)
    }
}
