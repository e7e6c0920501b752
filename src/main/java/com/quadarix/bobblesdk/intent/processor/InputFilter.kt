/*
 * Common contract for filters: matches checks an input against a config of type T and may append
 * results to outputList.
 */
package com.quadarix.bobblesdk.intent.processor

import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput

internal abstract class InputFilter<T> {

    abstract fun matches(filter: T,
                         input: IntentInput,
                         outputList: MutableList<IntentOutput>): Boolean
}
