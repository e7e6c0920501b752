package com.quadarix.bobblesdk.core.interfaces.ai_intent

import com.quadarix.bobblesdk.core.model.AiIntent

/**
 * Lifecycle: start loads a model from the folder path and returns false if loading fails, process
 * maps text to predicted intents, and close releases the model's resources.
 */
interface AiIntentEngine {

    /**
     * Pass application context folder path for loading Ai Intent Model.
     *
     * @param folderPath [String] Path to Ai Intent App Context.
     * @return [Boolean] True if the model loaded successfully else false.
     */
    fun start(folderPath: String): Boolean

    /**
     * Processes the input text and generates AI intents based on the provided text.
     *
     * This method takes a string as input, processes it using the AI intent model,
     * and returns a list of relevant [AiIntent] objects that represent predicted intents
     * derived from the input text.
     *
     * @param inputText [String] The input text to be analyzed for AI intent extraction.
     * @return [List] [AiIntent] A list of predicted AI intents based on the input text.
     */
    fun process(inputText: String): List<AiIntent>

    /**
     * Closes the AI intent prediction model, releasing any resources.
     */
    fun close()
}
