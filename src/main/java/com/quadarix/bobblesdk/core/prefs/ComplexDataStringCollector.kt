/*
 * Takes the raw string stored under data.dataKey from each Preferences snapshot and emits it
 * undecoded, or null if the key is absent.
 */
package com.quadarix.bobblesdk.core.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataStringCollector<T>(
    private val collector: FlowCollector<String?>,
    private val data: BobbleDataStore.ComplexData<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences).get(data.dataKey))
    }
}
