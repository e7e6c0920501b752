package com.quadarix.bobblesdk.core.interfaces.ai_predictions

import com.quadarix.bobblesdk.core.enums.DictionaryType

import java.io.File

/**
 * Lifecycle: init loads a model file of the given DictionaryType, isLoaded reports whether that
 * worked, getPredictions works from the previous words, and close releases resources.
 */
interface AiDictionary {

    /**
     * To know AI prediction model is loaded or not
     *
     * @property isLoaded [Boolean] True if prediction model loaded successfully else False
     */
    val isLoaded: Boolean

    /**
     * Return AI prediction model resource path
     *
     * @property resourcePath [String] AI prediction model resource path
     */
    val resourcePath: String

    /**
     * Loads the model resources.
     *
     * @param assetFile [File] The file asset to load to the resources
     * @param model_type [DictionaryType] type of model to load
     */
    fun init(assetFile: File, model_type: DictionaryType)

    /**
     * Release resources
     */
    fun close()

    /**
     * Get predictions for the given previous words
     *
     * @param previousWords [Array] [String] previous words to get predictions for
     * @return [List] [String] list containing the predictions
     */
    fun getPredictions(previousWords: Array<String>): List<String>
}
