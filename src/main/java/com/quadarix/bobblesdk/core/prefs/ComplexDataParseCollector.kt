package com.quadarix.bobblesdk.core.prefs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ComplexDataParseCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val data: BobbleDataStore.ComplexData<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream must emit a String or null. Any other type fails this cast.
        val input = value as String?
        // Parse the stored JSON off the caller's thread, falling back to the default value
        val result: Any? = withContext(Dispatchers.Default) {
            // The elvis covers both a null string and a null fromJson result, so either emits
            // getDefault().
            input?.let { json ->
                data.moshi.adapter<Any>(data.type).fromJson(json)
            } ?: data.getDefault()
        }
        collector.emit(result)
    }
}
