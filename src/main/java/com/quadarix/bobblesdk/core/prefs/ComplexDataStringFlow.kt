/*
 * Maps a Preferences flow to the optional string under a complex entry's key, using
 * ComplexDataStringCollector. Its output type fits ComplexDataParseFlow and
 * ComplexDataDefaultFlow.
 */
package com.quadarix.bobblesdk.core.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataStringFlow(
    private val upstream: Flow<Preferences>,
    private val data: BobbleDataStore.ComplexData<*>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ComplexDataStringCollector(collector, data))
    }
}
