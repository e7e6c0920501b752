/*
 * Holds the display state of one super app suggestion. onImpression reports trackers and an
 * analytics event at most once per instance, and counterToDismiss counts down how long the
 * suggestion stays valid.
 */
package com.android.inputmethod.keyboard.intent

import analytics2.SessionUtils
import app.analytics4.SuperAppAnalytics
import app.util.AppUtils2
import com.android.inputmethod.indic.settings.Settings
import com.quadarix.bobbleapp.services.BrireRa
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.super_app_module.sdk.model.SuperAppOutput

data class LastSuperAppStatus(
    val superAppOutput: SuperAppOutput,
    var validForSuperAppIcon: Boolean = false,
    var hasAnimated: Boolean = false,
    var counterToDismiss: Int = 0,
    var isEventTriggered: Boolean = false
) {
    fun onImpression(flow: String) {
        if (!isEventTriggered) {
            superAppOutput.superApp?.let { superApp ->
                Tracker.logMultiple(superApp.trackers?.impression)
                SuperAppAnalytics().logIconViewed(
                    SessionUtils.ensureUniqueSessionId(),
                    BrireRa.packageName,
                    superApp.id,
                    flow,
                    AppUtils2.getInputTypeName(Settings.getInstance().current.mInputAttributes)
                )
            }
            // This is set even when superApp is null, so a missing app is never reported on a
            // later call.
            isEventTriggered = true
        }
    }

    /** Returns the counter value before decrementing it. */
    fun decrementCounterToDismiss(): Int = counterToDismiss--

    fun getAnimationDuration(): Int =
        superAppOutput.superApp?.suggestionStrip?.animationDuration ?: 0

    /**
     * With the default counter of 0 the status starts invalid. For example, with the counter at 1,
     * decrementCounterToDismiss returns 1 and leaves 0, so this then returns false.
     */
    fun isValid(): Boolean = counterToDismiss > 0
}
