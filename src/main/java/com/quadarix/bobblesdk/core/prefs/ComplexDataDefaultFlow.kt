/*
 * Pairs a flow of stored JSON strings with ComplexDataDefaultCollector, so parsing with the
 * supplied Moshi runs in the collecting coroutine's own context.
 */
package com.quadarix.bobblesdk.core.prefs

import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataDefaultFlow(
    private val upstream: Flow<String?>,
    private val data: BobbleDataStore.ComplexData<*>,
    private val moshi: Moshi,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ComplexDataDefaultCollector(collector, data, moshi))
    }
}
