/*
 * Builds a fresh ComplexData bound to the app's preference data store on each invocation, using a
 * default value that was fixed when this provider was constructed.
 */
package com.quadarix.bobblesdk.core.prefs

import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import java.lang.reflect.Type

internal class ComplexDataProvider(
    private val store: BobbleDataStore,
    private val key: String,
    private val type: Type,
    private val moshi: Moshi,
    private val defaultValue: Any?
) : () -> BobbleDataStore.ComplexData<Any?> {

    /**
     * The default is wrapped in a suspend lambda so it matches the supplier parameter ComplexData
     * expects; the lambda returns the same captured value each time, including null.
     */
    override fun invoke(): BobbleDataStore.ComplexData<Any?> {
        return BobbleDataStore.ComplexData(
            with(store) { BobbleCoreSDK.applicationContext.dataStore },
            key,
            suspend { defaultValue },
            type,
            moshi
        )
    }
}
