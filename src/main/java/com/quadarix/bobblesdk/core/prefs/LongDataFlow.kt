/*
 * Exposes one long preference as a Flow: each collect collects the Preferences upstream and maps
 * every snapshot through a new LongDataFlowCollector.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class LongDataFlow(
    private val upstream: Flow<Preferences>,
    private val longData: BobbleDataStore.LongData
) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(LongDataFlowCollector(collector, longData))
    }
}
