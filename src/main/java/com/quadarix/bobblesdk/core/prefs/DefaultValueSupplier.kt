/*
 * Suspend supplier that returns the captured default, possibly null, on every call.
 */
package com.quadarix.bobblesdk.core.prefs

internal class DefaultValueSupplier(private val defaultValue: Any?) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return defaultValue
    }
}
