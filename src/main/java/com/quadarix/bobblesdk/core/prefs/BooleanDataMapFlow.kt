/*
 * Wraps a Preferences flow so that each collect call subscribes upstream through a
 * BooleanDataMapCollector, yielding one Boolean? per snapshot.
 */
package com.quadarix.bobblesdk.core.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanDataMapFlow(
    private val upstream: Flow<Preferences>,
    private val data: BobbleDataStore.BooleanData,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(BooleanDataMapCollector(collector, data))
    }
}
