/*
 * Exposes one string preference as a Flow: each collect subscribes to the Preferences upstream and
 * maps every snapshot through a new StringDataFlowCollector.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class StringDataFlow(
    private val upstream: Flow<Preferences>,
    private val stringData: BobbleDataStore.StringData
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(StringDataFlowCollector(collector, stringData))
    }
}
