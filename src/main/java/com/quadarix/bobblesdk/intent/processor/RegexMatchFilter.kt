/*
 * Runs an intent's regex filters over the typed text and, on any match, records an IntentOutput
 * whose keywords are the captured group values.
 */
package com.quadarix.bobblesdk.intent.processor

import com.quadarix.bobblesdk.intent.model.api.BobbleIntent
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput

internal class RegexMatchFilter : InputFilter<BobbleIntent>() {

    override fun matches(filter: BobbleIntent,
                         input: IntentInput,
                         outputList: MutableList<IntentOutput>): Boolean {
        // With no filters or no text, the input passes and no output is added.
        val filters = filter.filters ?: return true
        val inputString = input.input ?: return true
        var atLeastOneFilterMatched = false
        // The list is lazy, so it is only created once a match needs it.
        val capturedValues = lazy { mutableListOf<String>() }
        for (regexFilter in filters) {
            // findAll returns every non-overlapping match, so "order (\\d+)" on "order 12, order
            // 34" adds "12" and "34"; an optional group that did not match adds an empty string.
            val matches = regexFilter.findAll(inputString)
            for (regexMatch in matches) {
                atLeastOneFilterMatched = true
                val regexMatchedGroups = regexMatch.groupValues
                capturedValues.value.addAll(
                    regexMatchedGroups.subList(
                        1,
                        regexMatchedGroups.size
                    )
                ) //ignoring 0th group as it is complete matched string
            }
        }
        // After any match the output is added with confidence 1.0 and the method returns false;
        // with no match it returns true.
        return if (atLeastOneFilterMatched) {
            val intentOutput = IntentOutput(
                id = filter.id,
                name = filter.name,
                keywords = capturedValues.value,
                confidence = 1.0f
            )
            outputList.add(intentOutput)
            return false
        } else {
            true
        }
    }
}
