/*
 * Feeds keyboard text (typed input, clipboard text and the initial text at keyboard open) into an
 * intent stream, and turns the super-app matches that come back into suggestion-strip updates
 * through a KeyboardListener. init must run before listenToSuperApps and post, because the
 * processors and streams stay null until then and every call on them is null-safe. Results arrive
 * on the main scheduler, where onSuperApp stores the current output, remembers the last output
 * with a suggestion strip, and counts shows per app id for the session. On keyboard open,
 * checkForLastSuperApp shows the remembered app again if the package still matches; otherwise it
 * allows the initial text to be posted.
 */
package com.android.inputmethod.keyboard.intent

import android.content.res.Configuration

import com.android.inputmethod.indic.settings.Settings
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.intent.sdk.model.FieldType
import com.quadarix.bobblesdk.intent.sdk.model.InputSource
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.bobblesdk.intent.sdk.processor.BobbleIntentProcessor
import com.quadarix.bobblesdk.intent.sdk.processor.IntentStream
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.sdk.SuperAppProcessor
import com.quadarix.super_app_module.sdk.SuperAppStream
import com.quadarix.super_app_module.sdk.model.SuperAppOutput

import io.reactivex.Single

import java.io.File

import io.reactivex.disposables.CompositeDisposable

private const val TAG = "IntentProcessorWrapper"

class IntentProcessorWrapper(val keyboardListener: KeyboardListener) {


    /**
     * Holds the super-app subscription and is cleared only in destroy.
     */
    private val globalDisposable = CompositeDisposable()
    /**
     * Holds the compatibility check started at each keyboard open; clearing it on close drops a
     * result that has not arrived yet.
     */
    private val kbOpenCloseDisposable = CompositeDisposable()

    private var bobbleIntentProcessor: BobbleIntentProcessor? = null
    private var superAppsProcessor: SuperAppProcessor? = null
    private var intentStream: IntentStream? = null
    private var superAppStream: SuperAppStream? = null
    private var currentSuperAppOutput: SuperAppOutput? = null
    /**
     * The remembered output with a suggestion strip, kept across keyboard close unless
     * clearSuperApp(true) runs or isValid() turns false.
     */
    private var lastSuperAppStatus: LastSuperAppStatus? = null
    /**
     * Initial text captured at keyboard open, posted only once canUpdateNonTypingState is true.
     */
    private var onKBStartInitialText: String? = null
    /**
     * Set by checkForLastSuperApp when no remembered app is shown again, and reset on keyboard
     * close.
     */
    private var canUpdateNonTypingState = false

    /**
     * Count of suggestion-strip shows per app id, incremented in updateSuperAppOnSuggestion and
     * cleared by onSessionEnd.
     */
    private val sessionDetails = mutableMapOf<Int?, Int>()

    private fun isCurrentSuperAppValidSuggestion(): Boolean {
        val superAppOutput = currentSuperAppOutput ?: return false
        // Rejects only an app whose strip is missing or not enabled; an output whose superApp is
        // null still counts as valid here.
        if (superAppOutput.superApp?.let { it.suggestionStrip?.enable != true } == true) {
            return false
        }
        return true
    }

    fun getCurrentSuperAppForSuggestion(): App? {
        if (disableIntentDetection()) return null
        if (currentSuperAppOutput == null || !isCurrentSuperAppValidSuggestion()) {
            return null
        }
        return currentSuperAppOutput?.superApp
    }

    fun getLastSuperApp(): LastSuperAppStatus? {
        if (disableIntentDetection()) return null
        // The remembered app's strip must be enabled, and validForSuperAppIcon must still be set;
        // resetLastSuperApp and clearSuperApp turn that flag off.
        if (lastSuperAppStatus?.superAppOutput?.superApp?.suggestionStrip?.enable != true) {
            return null
        }
        return lastSuperAppStatus?.takeIf { it.validForSuperAppIcon }
    }

    fun resetLastSuperApp() {
        lastSuperAppStatus?.validForSuperAppIcon = false
    }

    private fun disableIntentDetection(): Boolean {
        return keyboardListener.disableIntentDetection()
    }

    fun onSessionEnd() {
        sessionDetails.clear()
    }

    private fun onSuperApp(superAppOutput: SuperAppOutput) {
        // The session cap applies only to outputs with empty input. With maxCountPerSession 2 and
        // a stored count of 2, the check 2 >= 2 returns early, so the output is ignored and
        // currentSuperAppOutput stays unchanged.
        if (superAppOutput.intentInput.input.isNullOrEmpty()) {
            val app = superAppOutput.superApp
            if (app != null) {
                val maxCount = app.suggestionStrip?.maxCountPerSession
                if (maxCount != null) {
                    val sessionCount = sessionDetails[app.id] ?: 0
                    if (sessionCount >= maxCount) return
                }
            }
        }

        // Falls back to the previous current output when the new one has no app, so the remembered
        // status keeps pointing at the last real app.
        val validSuperAppOutput =
            if (superAppOutput.superApp != null) superAppOutput else if (currentSuperAppOutput?.superApp != null) currentSuperAppOutput else null


        val suggestionStrip = validSuperAppOutput?.superApp?.suggestionStrip
        if (validSuperAppOutput != null && suggestionStrip != null) {
            // Identity comparison: a new status, with its counter taken from pillTimeoutSessions,
            // is created only for a different output object, so the same output delivered again
            // does not reset the counter.
            if (lastSuperAppStatus?.superAppOutput !== validSuperAppOutput) {
                lastSuperAppStatus = LastSuperAppStatus(
                    validSuperAppOutput, true, false, suggestionStrip.pillTimeoutSessions
                )
            }
        }

        // Stored even when superApp is null; the validity check then passes, so a no-match output
        // sends null to the listener.
        currentSuperAppOutput = superAppOutput
        if (isCurrentSuperAppValidSuggestion()) {
            updateSuperAppOnSuggestion(currentSuperAppOutput?.superApp)
        }
    }

    private fun updateNonTypingState() {
        val editorInfo = keyboardListener.currentEditorInfo ?: return
        // Does nothing if no initial text was captured; captured text is posted with the
        // keyboard-open source.
        onKBStartInitialText?.run {
            post(
                this,
                keyboardListener.currentPackageName,
                editorInfo.inputType,
                editorInfo.imeOptions,
                InputSource.INPUT_SOURCE_KB_OPEN
            )
        }
    }

    /**
     * Leaves a still-valid remembered status in place so checkForLastSuperApp can show it again at
     * the next open.
     */
    fun onKeyboardClose() {
        clearSuperApp(false)
        kbOpenCloseDisposable.clear()
        canUpdateNonTypingState = false
        onKBStartInitialText = null
    }

    fun onKeyboardStartInitialText(updatedText: String) {
        // Initial text is not recorded while the clipboard is active.
        if (keyboardListener.isClipboardActive()) return
        onKBStartInitialText = updatedText
        if (canUpdateNonTypingState) {
            updateNonTypingState()
        }
    }

    private fun updateSuperAppOnSuggestion(app: App?) {
        app?.let {
            sessionDetails[it.id] = (sessionDetails[it.id] ?: 0) + 1
        }
        keyboardListener.updateForSuperApp(app)
    }

    fun clearSuperApp(clearLastSuperApp: Boolean) {
        if (clearLastSuperApp) {
            lastSuperAppStatus = null
        }
        currentSuperAppOutput = null
        // Runs after the optional clear, so a status that is kept can no longer show the icon; it
        // is then dropped if isValid() reports false.
        lastSuperAppStatus?.validForSuperAppIcon = false
        if (lastSuperAppStatus?.isValid() == false) {
            lastSuperAppStatus = null
        }
        keyboardListener.resetSuperAppForSuggestion()
    }

    fun destroy() {
        bobbleIntentProcessor?.close()
        superAppsProcessor?.close()
        globalDisposable.clear()
    }


    private fun isValidForConfiguration(app: App): Boolean {
        // An app counts as a location client if any action type is "location" or
        // "location_redirect"; such apps are rejected outside portrait orientation.
        val isVerticalClient = app.actions.any {
            it.type?.removeSuffix(
                "_redirect"
            ) == "location"
        }
        val isPortrait =
            Settings.getInstance().current.mDisplayOrientation == Configuration.ORIENTATION_PORTRAIT
        if (isVerticalClient && !isPortrait) {
            return false
        }
        return true
    }

    fun init(aiModelDirectory: File?) {
        superAppsProcessor = SuperAppProcessor()
        bobbleIntentProcessor = BobbleIntentProcessor(aiModelDirectory)
        intentStream = bobbleIntentProcessor?.intentStream
        // Each input is passed through convertToBasicFont before the intent stream processes it.
        intentStream?.inputMapper = {
            keyboardListener.convertToBasicFont(it)
        }
        superAppStream = intentStream?.run {
            superAppsProcessor?.bind(this)
        }
    }

    fun handleClipboardText(clipboardText: String?) {
        if (clipboardText.isNullOrEmpty()) return
        val editorInfo = keyboardListener.currentEditorInfo
        post(
            clipboardText,
            keyboardListener.currentPackageName,
            editorInfo?.inputType,
            editorInfo?.imeOptions,
            InputSource.INPUT_SOURCE_CLIPBOARD
        )
    }

    fun listenToSuperApps() {
        // Outputs with no app pass the filter, so they still reach onSuperApp.
        superAppStream?.observe()?.filter { superAppOutput ->
            val validForConfig = superAppOutput.superApp?.let {
                isValidForConfiguration(it)
            } ?: true
            validForConfig
        }?.observeOn(BobbleSchedulers.main())?.subscribe {
            onSuperApp(it)
        }?.let {
            globalDisposable.add(it)
        }
    }

    fun updateAiModel(aiModelFile: File?) {
        bobbleIntentProcessor?.updateAiResourceModel(aiModelFile)
    }

    fun checkForLastSuperApp() {
        if (disableIntentDetection()) return
        // Each early exit below, except the clipboard one, allows the initial text to be posted.
        if (lastSuperAppStatus?.isValid() != true) {
            // Last app is already invalid or removed
            canUpdateNonTypingState = true
            return
        }
        val nonNullLastSuperAppStatus = lastSuperAppStatus
        if (nonNullLastSuperAppStatus == null) {
            canUpdateNonTypingState = true
            return
        }
        val lastSuperApp = nonNullLastSuperAppStatus.superAppOutput.superApp
        if (lastSuperApp == null) {
            canUpdateNonTypingState = true
            return
        }
        val currentEditorInfo = keyboardListener.currentEditorInfo
        if (currentEditorInfo == null) {
            canUpdateNonTypingState = true
            return
        }
        // While the clipboard is active, only a remembered app that came from clipboard input is
        // checked again; otherwise nothing happens and canUpdateNonTypingState keeps its value.
        if (keyboardListener.isClipboardActive() &&
            nonNullLastSuperAppStatus.superAppOutput.intentInput.inputSource
            != InputSource.INPUT_SOURCE_CLIPBOARD
        ) {
            return
        }

        // Off the main thread, builds an empty-text input for the current package and field, and
        // asks the processor whether it is compatible with the remembered intent output; a null
        // output counts as no match.
        kbOpenCloseDisposable.add(
            Single.fromCallable {
                val intentInput = IntentInput(
                    keyboardListener.currentPackageName,
                    "",
                    FieldType(currentEditorInfo.inputType, currentEditorInfo.imeOptions),
                    InputSource.INPUT_SOURCE_UNKNOWN
                )
                nonNullLastSuperAppStatus.superAppOutput.intentOutput?.let {
                    comparePackageNameCompatibility(intentInput, it)
                } ?: false
            }.subscribeOn(BobbleSchedulers.common()).observeOn(BobbleSchedulers.main()).subscribe { match ->
                if (match) {
                    // On a match, the remembered app is shown again and its dismiss counter steps
                    // down; the initial text is not posted.
                    nonNullLastSuperAppStatus.decrementCounterToDismiss()
                    updateSuperAppOnSuggestion(lastSuperApp)
                } else {
                    // On a mismatch, posting is allowed and any initial text already captured is
                    // sent now; text that arrives later is sent by onKeyboardStartInitialText.
                    canUpdateNonTypingState = true
                    if (onKBStartInitialText != null) {
                        updateNonTypingState()
                    }
                }
            }
        )
    }


    fun post(
        input: String,
        packageName: String?,
        inputType: Int?,
        imeOptions: Int?,
        inputSource: InputSource
    ) {
        if (disableIntentDetection()) return
        // FieldType is built only when both inputType and imeOptions are non-null; otherwise it is
        // null.
        intentStream?.handleInput(IntentInput(packageName, input, inputType?.let{imeOptions?.let{FieldType(inputType, imeOptions)}}, inputSource))
    }

    private fun comparePackageNameCompatibility(
        intentInput: IntentInput,
        intentOutput: IntentOutput
    ): Boolean {
        // Returns false when init has not run.
        return bobbleIntentProcessor?.comparePackageNameCompatibility(intentInput, intentOutput)
            ?: false
    }
}
