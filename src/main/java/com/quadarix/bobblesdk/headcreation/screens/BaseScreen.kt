/*
 * Defines the common shape of a head-creation step: each screen builds its own view, shows itself
 * on the shared HeadCreationView and reports back through HeadCreationCallbacks. logScreenEvent
 * records a landed analytics event from the callback's session state and then calls show, so
 * showing a screen through it always logs first.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents

abstract class BaseScreen(
    open val context: AppCompatActivity,
    open val headCreationView: HeadCreationView,
    open val listener: HeadCreationCallbacks,
    open val isDarkTheme: Boolean
) {
    /**
     * Abstract Methods
     */
    abstract fun show()
    abstract fun getView(): View
    abstract  fun onStart()

    /**
     * Screen callbacks
     */
    open fun onResume() {}
    open fun onPause() {}
    open fun onFileSelected(fileUri: Uri) {}
    open fun onReset() {}
    open fun onRetry() {}
    open fun onAttach() {}
    open fun onDetach() {}

    /**
     * Track Screen
     */

    fun logScreenEvent(sessionStartTime: Long) {
        // Every event field except the time comes from listener.state. sessionStartTime is passed
        // through unchanged as the time-taken value.
        with(listener.state) {
            HeadCreationEvents.logHeadCreationLanded(
                screenName = screenKey,
                headId = response?.head?.id,
                headCreationUniqueIdentifier = sessionId,
                headCreationUserTimeTaken = sessionStartTime,
                exception = error,
                isFromKeyboard = listener.isDeferred,
                headGender = ageGroup,
                headRelation = relation,
                headAge = name,
                imageSource = shareUrl
            )
        }
        // show runs only after logHeadCreationLanded returns, so an exception thrown while logging
        // stops the screen from being shown.
        show()
    }

    /**
     * Class specific properties
     */
    val screenKey: String get() = "${if (listener.isDeferred) "kb" else "app"}_${screenName()}"
    /**
     * Combined into screenKey with a "kb" or "app" prefix taken from listener.isDeferred, e.g.
     * "kb_head_creation_gender_selection".
     */
    protected abstract fun screenName(): String

}
