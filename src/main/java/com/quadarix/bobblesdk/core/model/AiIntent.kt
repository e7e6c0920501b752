/*
 * One detected intent type, its confidence, and its finer sub-intents.
 */
package com.quadarix.bobblesdk.core.model

data class AiIntent(
    var type: String,
    var details: List<SubAiIntent>,
    var typeConfidence: Float,
)
