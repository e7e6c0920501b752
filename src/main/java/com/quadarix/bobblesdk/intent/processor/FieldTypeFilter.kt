/*
 * Decides whether an input field passes a whitelist or blacklist of regexes. It turns the field's
 * IME options and input type into a label such as "SEARCH_URI" and matches the patterns against
 * that label. describeFieldType builds the label from the action name and the class-specific
 * variation name, and matchesAny tries each pattern in turn.
 */
package com.quadarix.bobblesdk.intent.processor

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.quadarix.bobblesdk.intent.sdk.model.FieldType
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput

internal class FieldTypeFilter : InputFilter<FieldFilterConfig>() {

    override fun matches(filter: FieldFilterConfig, input: IntentInput, outputList: MutableList<IntentOutput>): Boolean {
        // An input with no field type, or with either value zero, passes without any filtering.
        val fieldType = input.fieldType ?: return true
        if (fieldType.fieldIMEOptions == 0 || fieldType.fieldInputType == 0) {
            return true
        }
        val fieldTypeString = describeFieldType(fieldType)
        // A non-empty whitelist takes precedence and the blacklist is then ignored, so the field
        // passes only if some whitelist pattern matches.
        if (!filter.whiteListedFields.isNullOrEmpty()) {
            return matchesAny(fieldTypeString, filter.whiteListedFields)
        }
        // With only a blacklist, any matching pattern rejects the field; with neither list the
        // field passes.
        return if (!filter.blackListedFields.isNullOrEmpty()) {
            !matchesAny(fieldTypeString, filter.blackListedFields)
        } else true
    }

    private fun describeFieldType(fieldType: FieldType): String {
        val actionAndFlags = fieldType.fieldIMEOptions
        val actionString = getImeActionName(actionAndFlags)
        val variation = fieldType.fieldInputType
        // The class bits choose the naming table and the variation bits pick the name, so flag
        // bits are dropped. For example, TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_URI |
        // TYPE_TEXT_FLAG_CAP_WORDS with IME_ACTION_SEARCH yields "SEARCH_URI". Classes other than
        // text, number and datetime become "UNKNOWN".
        val variationString: String = when (variation and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_DATETIME -> getDateTimeVariation(variation and InputType.TYPE_MASK_VARIATION)
            InputType.TYPE_CLASS_NUMBER -> getNumberVariation(variation and InputType.TYPE_MASK_VARIATION)
            InputType.TYPE_CLASS_TEXT -> getTextVariation(variation and InputType.TYPE_MASK_VARIATION)
            else -> "UNKNOWN"
        }
        return "${actionString}_$variationString"
    }

    private fun getTextVariation(variation: Int) = when (variation) {
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> "EMAIL_ADDRESS"
        InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT -> "EMAIL_SUBJECT"
        InputType.TYPE_TEXT_VARIATION_FILTER -> "FILTER"
        InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE -> "LONG_MESSAGE"
        InputType.TYPE_TEXT_VARIATION_NORMAL -> "NORMAL"
        InputType.TYPE_TEXT_VARIATION_PERSON_NAME -> "PERSON_NAME"
        InputType.TYPE_TEXT_VARIATION_PHONETIC -> "PHONETIC"
        InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS -> "POSTAL_ADDRESS"
        InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE -> "SHORT_MESSAGE"
        InputType.TYPE_TEXT_VARIATION_URI -> "URI"
        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> "VISIBLE_PASSWORD"
        InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT -> "WEB_EDIT_TEXT"
        InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> "WEB_EMAIL_ADDRESS"
        else -> "UNKNOWN"
    }

    private fun getNumberVariation(variation: Int) = when (variation) {
        // Any other number variation, such as the password variation, maps to "UNKNOWN".
        InputType.TYPE_NUMBER_VARIATION_NORMAL -> "NUMBER"
        else -> "UNKNOWN"
    }

    private fun getDateTimeVariation(variation: Int) = when (variation) {
        InputType.TYPE_DATETIME_VARIATION_NORMAL -> "DATETIME_NORMAL"
        InputType.TYPE_DATETIME_VARIATION_DATE -> "DATETIME_DATE"
        InputType.TYPE_DATETIME_VARIATION_TIME -> "DATETIME_TIME"
        else -> "UNKNOWN"
    }

    /**
     * Masking with IME_MASK_ACTION removes the IME flag bits so only the action is named; unlisted
     * actions such as IME_ACTION_UNSPECIFIED give "UNKNOWN".
     */
    private fun getImeActionName(imeOptions: Int) = when (imeOptions and EditorInfo.IME_MASK_ACTION) {
        EditorInfo.IME_ACTION_DONE -> "DONE"
        EditorInfo.IME_ACTION_GO -> "GO"
        EditorInfo.IME_ACTION_NEXT -> "NEXT"
        EditorInfo.IME_ACTION_NONE -> "NONE"
        EditorInfo.IME_ACTION_PREVIOUS -> "PREVIOUS"
        EditorInfo.IME_ACTION_SEARCH -> "SEARCH"
        EditorInfo.IME_ACTION_SEND -> "SEND"
        else -> "UNKNOWN"
    }

    /**
     * The loop stops at the first matching pattern. Regex.matches needs the whole label to match,
     * so the pattern "SEARCH" fails on "SEARCH_URI" but "SEARCH_.*" succeeds.
     */
    private fun matchesAny(input: String, inputListToCheck: List<Regex>): Boolean {
        var match = false
        for (regexMatch in inputListToCheck) {
            if (regexMatch.matches(input)) {
                match = true
                break
            }
        }
        return match
    }
}
