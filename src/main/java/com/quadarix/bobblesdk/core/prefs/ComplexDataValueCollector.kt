/*
 * For every Preferences snapshot, emits the string stored under data.dataKey, or null if it is
 * missing, in the same way as ComplexDataStringCollector.
 */
package com.quadarix.bobblesdk.core.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataValueCollector<T>(
    private val collector: FlowCollector<String?>,
    private val data: BobbleDataStore.ComplexData<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences).get(data.dataKey))
    }
}
