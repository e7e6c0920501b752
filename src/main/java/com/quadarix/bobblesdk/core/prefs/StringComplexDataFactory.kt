/*
 * Builds a fresh BobbleDataStore.ComplexData on each invoke for the stored key and Moshi, bound to
 * the application context's data store, passing the String default directly instead of through a
 * supplier.
 */
package com.quadarix.bobblesdk.core.prefs

import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK

internal class StringComplexDataFactory internal constructor(
    private val store: BobbleDataStore,
    private val key: String,
    private val defaultValue: String,
    private val moshi: Moshi
) : () -> BobbleDataStore.ComplexData<Any> {

    override fun invoke(): BobbleDataStore.ComplexData<Any> =
        BobbleDataStore.ComplexData(
            with(store) { BobbleCoreSDK.applicationContext.dataStore },
            key,
            Any::class.java,
            defaultValue,
            moshi
        )

}
