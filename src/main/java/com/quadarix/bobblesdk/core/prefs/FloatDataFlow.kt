/*
 * Exposes one float preference as a Flow: each collect collects the Preferences upstream and maps
 * every snapshot through a new FloatDataFlowCollector.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class FloatDataFlow(
    private val upstream: Flow<Preferences>,
    private val floatData: BobbleDataStore.FloatData
) : Flow<Float?> {

    override suspend fun collect(collector: FlowCollector<Float?>) {
        upstream.collect(FloatDataFlowCollector(collector, floatData))
    }
}
