/*
 * Decides whether a keyboard input session should temporarily switch to the default language, and
 * restores the saved language when that input finishes. markStartPending arms the check, and only
 * the next onStartInput uses it and clears it. A session opens in two cases: the current layout's
 * language differs from the active language id and the field is a Go or Search action or an email
 * variation, or the package is eligible for quick search. Opening stores the current language in
 * sessionId and selects the default language. onFinishInput writes that stored id back and selects
 * its layout.
 */
package app.keyboard

import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.language.ActiveLanguages
import app.language.LanguageLayoutUtils
import app.language.LanguagePrefs
import com.android.inputmethod.latin.utils.InputTypeUtils
import com.quadarix.bobbleapp.BobbleApp
import app.util.PromptSelector

class InputSessionTracker {

    private var sessionActive = false
    private var pendingStart = false
    private var sessionId: Long = -1L

    private fun isTrackableInput(editorInfo: EditorInfo): Boolean {
        // Only the variation bits are kept, because the email check compares against variation
        // constants.
        val inputClass = editorInfo.inputType and InputType.TYPE_MASK_VARIATION
        val action = editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION
        return action == EditorInfo.IME_ACTION_GO ||
               action == EditorInfo.IME_ACTION_SEARCH ||
               InputTypeUtils.isEmailVariation(inputClass)
    }

    fun onStartInput(editorInfo: EditorInfo) {
        if (pendingStart) {
            pendingStart = false
            val shouldStart = (isLanguageMismatch() && isTrackableInput(editorInfo)) ||
                PromptSelector.isQuickSearchEligible(editorInfo.packageName, BobbleApp.getInstance())
            if (shouldStart) {
                sessionActive = true
                sessionId = LanguagePrefs.getInstance().currentLanguage
                ActiveLanguages.getInstance().selectDefaultLanguage()
            }
        } else {
            // A start without a pending mark drops tracking without restoring anything, so a later
            // finish leaves the language as it is.
            sessionActive = false
        }
    }

    fun onFinishInput() {
        if (sessionActive) {
            sessionActive = false
            // -1 is the value before any session has opened, so restoring is skipped if no
            // language was ever saved.
            if (sessionId != -1L) {
                LanguagePrefs.getInstance().currentLanguage = sessionId
                LanguagePrefs.getInstance().apply()
                ActiveLanguages.getInstance().selectLayoutById(sessionId)
            }
        }
    }

    private fun isLanguageMismatch(): Boolean {
        return ActiveLanguages.getInstance().currentLayout.languageId.toInt() != LanguageLayoutUtils.getActiveLanguageId()
    }

    fun markStartPending() {
        pendingStart = true
    }

    fun setSessionActive(active: Boolean) {
        sessionActive = active
    }
}
