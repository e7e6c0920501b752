/*
 * Decodes each stored JSON string into data.type with a Moshi adapter. A null string, or a parse
 * that returns null, yields data.getDefault() instead.
 */
package com.quadarix.bobblesdk.core.prefs

import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.FlowCollector

class ComplexDataDefaultCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val data: BobbleDataStore.ComplexData<*>,
    private val moshi: Moshi,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            ((value as String?)?.let { json ->
                moshi.adapter<Any>(data.type).fromJson(json)
            }) ?: data.getDefault()
        )
    }
}
