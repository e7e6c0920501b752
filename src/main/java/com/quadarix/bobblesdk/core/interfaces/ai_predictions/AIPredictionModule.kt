package com.quadarix.bobblesdk.core.interfaces.ai_predictions

/**
 * Factory that hands out a new AiDictionary on each call rather than a shared one.
 */
interface AIPredictionModule {

    /**
     * Retrieve a new ai dictionary instance
     *
     * @return [AiDictionary] a new ai dictionary instance.
     */
    fun newAiDictionaryInstance() : AiDictionary
}
