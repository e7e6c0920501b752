/*
 * Builds a fresh BobbleDataStore.ComplexData on each invoke, bound to the application context's
 * data store, with the stored key and Moshi, and a supplier that yields the fixed default.
 */
package com.quadarix.bobblesdk.core.prefs

import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK

internal class ComplexDataFactory internal constructor(
    private val store: BobbleDataStore,
    private val key: String,
    private val moshi: Moshi,
    private val defaultValue: Any?
) : () -> BobbleDataStore.ComplexData<Any?> {

    override fun invoke(): BobbleDataStore.ComplexData<Any?> =
        BobbleDataStore.ComplexData(
            with(store) { BobbleCoreSDK.applicationContext.dataStore },
            key,
            DefaultValueSupplier(defaultValue),
            Any::class.java,
            moshi
        )
}
