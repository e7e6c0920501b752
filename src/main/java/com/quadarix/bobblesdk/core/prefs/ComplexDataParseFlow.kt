/*
 * Sends each upstream JSON string through ComplexDataParseCollector, which decodes it on
 * Dispatchers.Default with data's Moshi or falls back to the default.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataParseFlow(
    private val upstream: Flow<String?>,
    private val data: BobbleDataStore.ComplexData<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ComplexDataParseCollector(collector, data))
    }
}
