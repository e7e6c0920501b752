/*
 * Exposes one string-set preference as a Flow: every collect collects the Preferences upstream and
 * maps each snapshot to a set through a new StringSetDataFlowCollector.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class StringSetDataFlow(
    private val upstream: Flow<Preferences>,
    private val stringSetData: BobbleDataStore.StringSetData
) : Flow<Set<String>?> {

    override suspend fun collect(collector: FlowCollector<Set<String>?>) {
        upstream.collect(StringSetDataFlowCollector(collector, stringSetData))
    }
}
