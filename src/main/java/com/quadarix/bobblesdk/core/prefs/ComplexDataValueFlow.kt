/*
 * Collects a Preferences flow through ComplexDataValueCollector and produces the same nullable raw
 * strings as ComplexDataStringFlow. Each collect starts a fresh upstream collection.
 */
package com.quadarix.bobblesdk.core.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataValueFlow(
    private val upstream: Flow<Preferences>,
    private val data: BobbleDataStore.ComplexData<*>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ComplexDataValueCollector(collector, data))
    }
}
