/*
 * A function of a Continuation that returns null without suspending.
 */
package com.quadarix.bobblesdk.core.prefs

import kotlin.coroutines.Continuation

private class ComplexDataNullLambda : Function1<Continuation<Any?>, Any?> {
    override fun invoke(p1: Continuation<Any?>): Any? = null
}
