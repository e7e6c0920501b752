package com.quadarix.bobblesdk.core.interfaces.ai_intent

/**
 * Factory that hands out a new AiIntentEngine on each call rather than a shared one.
 */
interface IntentPredictorModule {

    /**
     * Retrieve a new ai intent instance
     *
     * @return [AiIntentEngine] a new ai intent instance.
     */
    fun newAiIntentPredictor() : AiIntentEngine
}
