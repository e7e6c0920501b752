package com.android.inputmethod.keyboard.clipboard.interfaces

import com.android.inputmethod.keyboard.clipboard.model.PhraseModel

/**
 * Callback interface for listening to actions on phrase items
 */
interface PhrasesInterface {

    /**
     * Notify when phrase item is selected on the Phrase Layer
     */
    fun itemSelected(phrases: List<PhraseModel>, position: Int)


    /**
     * Notify when an item is clicked on the Phrase Layer
     */
    fun itemClick(phrase: PhraseModel)

    /**
     * Notify when an item is long pressed on the Phrase Layer
     */
    fun longPressClick(phrases: ArrayList<Any>,position: Int)

    /**
     * Notify when the edit shortcut clicked
     */
    fun onEditShortcut(id: Long, text: String, position: Int)

    /**
     * Notify when a phrase item is to be added
     */
    fun phraseItemAddItem()

    /**
     * on delete button clicked (for phrases)
     */
    fun phraseDeleteButtonClicked(phrase: PhraseModel, position: Int);
}
