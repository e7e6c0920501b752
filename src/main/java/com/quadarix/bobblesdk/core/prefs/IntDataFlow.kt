/*
 * Exposes one int preference as a Flow: every collect subscribes to the Preferences upstream and
 * turns each snapshot into a value through an IntDataFlowCollector.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class IntDataFlow(
    private val upstream: Flow<Preferences>,
    private val intData: BobbleDataStore.IntData
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(IntDataFlowCollector(collector, intData))
    }
}
