/*
 * Registers under the CoroutineExceptionHandler key and swallows each exception it is given,
 * because handleException neither logs nor rethrows.
 */
package com.quadarix.smart_suggestions.presentation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class QuietExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) { }
}
