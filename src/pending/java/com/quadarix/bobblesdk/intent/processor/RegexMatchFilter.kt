package com.quadarix.bobblesdk.intent.processor

import com.quadarix.bobblesdk.intent.model.api.BobbleIntent
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import ni.j_2

internal class RegexMatchFilter : InputFilter<BobbleIntent>() {

    override fun matches(filter: BobbleIntent,
                         input: IntentInput,
                         outputList: MutableList<IntentOutput>): Boolean {
        // With no patterns or no input text, the filter passes and produces no output.
        val filters = filter.filters ?: return true
        val inputString = input.input ?: return true
        var atLeastOneFilterMatched = false
        val capturedValues = j_2.b { mutableListOf<String>() }
        for (regexFilter in filters) {
            val matches = regexFilter.d(inputString)
            for (regexMatch in matches) {
                // Every match of every pattern is collected, so captured values come in pattern
                // order, then match order.
                atLeastOneFilterMatched = true
                val regexMatchedGroups = regexMatch.b()
                capturedValues.value.addAll(
                    regexMatchedGroups.subList(
                        1,
                        regexMatchedGroups.size
                    )
                ) //ignoring 0th group as it is complete matched string
            }
        }
        // Any match adds a single output with confidence 1.0 and returns false; no match returns
        // true.
        return if (atLeastOneFilterMatched) {
            val intentOutput = IntentOutput(
                intentId = filter.id,
                intentName = filter.name,
                capturedValues = capturedValues.value,
                confidence = 1.0f
            )
            outputList.add(intentOutput)
            return false
        } else {
            true
        }
    }
}
