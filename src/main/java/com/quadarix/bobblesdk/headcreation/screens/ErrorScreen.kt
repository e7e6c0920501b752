/*
 * Shows the failure stored in listener.state.error and offers later and retry actions. show builds
 * a ScreenErrorView once and unwraps a plain HeadCreationException to its cause. updateErrorUi
 * then shows either face-specific text over the preview image or an empty state with a network,
 * generic or server message. Both buttons log an event, then hand control back through
 * listener.onSkip or listener.onCameraClick.
 */
package com.quadarix.bobblesdk.headcreation.screens

import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.exceptions.FaceException
import com.quadarix.bobblesdk.headcreation.exceptions.FaceNotDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.GenericHeadCreationException
import com.quadarix.bobblesdk.headcreation.exceptions.HeadCreationException
import com.quadarix.bobblesdk.headcreation.exceptions.InternetIssueException
import com.quadarix.bobblesdk.headcreation.exceptions.MultipleFaceDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.RotatedFaceDetectedException
import com.quadarix.bobblesdk.headcreation.screens.view.ErrorActionListener
import com.quadarix.bobblesdk.headcreation.screens.view.ScreenErrorView
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ErrorScreen(
    override val context: AppCompatActivity,
    override val headCreationView: HeadCreationView,
    override val listener: HeadCreationCallbacks,
    override val isDarkTheme: Boolean,
) : BaseScreen(context, headCreationView, listener, isDarkTheme) {

    /**
     * Built once in setupErrorView; updateErrorUi and getView both read it, so they need show to
     * have run first.
     */
    private lateinit var errorView: ScreenErrorView

    /**
     * Set only in show, from the stored state error.
     */
    lateinit var error: Throwable

    /**
     * Face errors keep the photo visible and show faceErrorView; a FaceException that is none of
     * the three listed subtypes gets that view but no message. Any other error switches to the
     * empty state and hides faceErrorView and the overlay. Example: an UnknownHostException,
     * stored directly or as the cause of a plain HeadCreationException, gets the internet message,
     * and an unlisted type gets the server-down text.
     */
    private fun updateErrorUi() {
        val state = listener.state
        when (error) {
            is FaceException -> {
                state.imageUri?.let { headCreationView.setPreviewImage(it) }
                errorView.binding.faceErrorView.visibility = View.VISIBLE
                when (error) {
                    is FaceNotDetectedException -> {
                        headCreationView.setLoading(showLoading = false, stringResource = R.string.no_face_detected)
                    }

                    is MultipleFaceDetectedException -> {
                        headCreationView.setLoading(showLoading = false, stringResource = R.string.multi_face_detected)
                    }

                    is RotatedFaceDetectedException -> {
                        headCreationView.setLoading(
                            showLoading = false,
                            stringResource = if (state.shareUrl == "gallery_import") {
                                R.string.tilted_face_found_gallery
                            } else {
                                R.string.tilted_face_found_camera
                            },
                        )
                    }
                }
            }

            else -> {
                headCreationView.showEmptyState()
                when (error) {
                    is InternetIssueException,
                    is SocketTimeoutException,
                    is UnknownHostException,
                    -> {
                        headCreationView.setTitleAndSubtitle(
                            title = R.string.slow_or_no_internet_connection,
                            subtitle = R.string.please_check_your_internet_settings,
                        )
                    }

                    is GenericHeadCreationException -> {
                        headCreationView.setTitleAndSubtitle(
                            title = R.string.oop_something_went_wrong,
                            subtitle = R.string.please_try_again_later,
                        )
                    }

                    else -> {
                        headCreationView.setTitleAndSubtitle(
                            title = R.string.server_is_down,
                            subtitle = R.string.please_try_again_later,
                        )
                    }
                }
                errorView.binding.faceErrorView.visibility = View.INVISIBLE
                headCreationView.hideOverlay()
            }
        }
    }

    private fun setupErrorView() {
        errorView = ScreenErrorView(context)
        errorView.setTheme(isDarkTheme)
        // Later logs its event and skips head creation; try now logs its event and returns to the
        // camera.
        errorView.setErrorActionListener(object : ErrorActionListener {
            override fun onCancelClick() {
                HeadCreationEvents.logLater(
                    headCreationUniqueIdentifier = listener.state.sessionId,
                    screenName = screenKey,
                    isFromKeyboard = listener.isDeferred,
                )
                listener.onSkip()
            }

            override fun onRetryClick() {
                HeadCreationEvents.logTryNow(
                    headCreationUniqueIdentifier = listener.state.sessionId,
                    screenName = screenKey,
                    isFromKeyboard = listener.isDeferred,
                )
                listener.onCameraClick()
            }
        })
    }

    override fun screenName() = "head_creation_error_screen"

    override fun getView(): View = errorView

    override fun onStart() {}

    override fun show() {
        headCreationView.setTitleText(R.string.error_found)
        headCreationView.hideCameraButton()
        if (!::errorView.isInitialized) {
            setupErrorView()
        }
        // Logs before the null check, with a placeholder exception when nothing is stored.
        BLog.d(
            "ErrorScreen",
            "Head creation failed",
            listener.state.error ?: Exception("Exception is null"),
        )
        // Without a stored error, show returns before updateErrorUi and onErrorShown; error keeps
        // its previous value. A plain HeadCreationException that only wraps a failure is unwrapped,
        // so the checks in updateErrorUi see the original type.
        val stored = listener.state.error ?: return
        // The test compares the exact class, so a subclass of HeadCreationException stays as it
        // is, and a plain one with a null cause is kept itself.
        error = if (stored.javaClass == HeadCreationException::class.java) stored.cause ?: stored else stored
        updateErrorUi()
        // Reached only after the UI is updated, so it never runs when no error was stored.
        listener.onErrorShown()
    }
}
