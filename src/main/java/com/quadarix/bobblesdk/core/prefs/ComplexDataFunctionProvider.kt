/*
 * Builds a fresh ComplexData bound to the app's preference data store each time it is invoked,
 * passing the default through as a suspend supplier so it runs only when ComplexData calls it.
 */
package com.quadarix.bobblesdk.core.prefs

import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import java.lang.reflect.Type

internal class ComplexDataFunctionProvider(
    private val store: BobbleDataStore,
    private val key: String,
    private val defaultValue: suspend () -> Any?,
    private val type: Type,
    private val moshi: Moshi
) : () -> BobbleDataStore.ComplexData<Any?> {
    /**
     * The with(store) block puts the store's members in scope, so dataStore resolves against the
     * application context; every call returns a new ComplexData instance.
     */
    override fun invoke(): BobbleDataStore.ComplexData<Any?> {
        return BobbleDataStore.ComplexData(
            with(store) { BobbleCoreSDK.applicationContext.dataStore },
            key,
            defaultValue,
            type,
            moshi
        )
    }
}
