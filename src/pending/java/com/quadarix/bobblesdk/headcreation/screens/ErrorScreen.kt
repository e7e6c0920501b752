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

    private lateinit var errorView: ScreenErrorView

    lateinit var error: Throwable

    private fun updateErrorUi() {
        val state = listener.state
        // Face errors keep the picked image in the preview and show the face-error panel; all
        // other errors show the empty state with a title and subtitle.
        when (error) {
            is FaceException -> {
                state.imageUri?.let { headCreationView.setPreviewImage(it) }
                errorView.binding.faceErrorView.visibility = View.VISIBLE
                // A FaceException that is none of these three subclasses leaves the loading label
                // unchanged.
                when (error) {
                    is FaceNotDetectedException -> {
                        headCreationView.setLoading(isLoading = false, loadingLabelResId = R.string.no_face_detected)
                    }

                    is MultipleFaceDetectedException -> {
                        headCreationView.setLoading(isLoading = false, loadingLabelResId = R.string.multi_face_detected)
                    }

                    is RotatedFaceDetectedException -> {
                        headCreationView.setLoading(
                            isLoading = false,
                            loadingLabelResId = if (state.shareUrl == "gallery_import") {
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
                            titleResId = R.string.slow_or_no_internet_connection,
                            subtitleResId = R.string.please_check_your_internet_settings,
                        )
                    }

                    is GenericHeadCreationException -> {
                        headCreationView.setTitleAndSubtitle(
                            titleResId = R.string.oop_something_went_wrong,
                            subtitleResId = R.string.please_try_again_later,
                        )
                    }

                    else -> {
                        headCreationView.setTitleAndSubtitle(
                            titleResId = R.string.server_is_down,
                            subtitleResId = R.string.please_try_again_later,
                        )
                    }
                }
                // INVISIBLE keeps the panel's layout space, unlike GONE.
                errorView.binding.faceErrorView.visibility = View.INVISIBLE
                headCreationView.hideOverlay()
            }
        }
    }

    private fun setupErrorView() {
        errorView = ScreenErrorView(context)
        errorView.setTheme(isDarkTheme)
        errorView.setErrorActionListener(object : ErrorActionListener {
            override fun onCancelClick() {
                HeadCreationEvents.logLater(
                    sessionId = listener.state.sessionId,
                    screenId = screenKey,
                    isLoading = listener.isLoading,
                )
                listener.onSkip()
            }

            override fun onRetryClick() {
                HeadCreationEvents.logTryNow(
                    sessionId = listener.state.sessionId,
                    screenId = screenKey,
                    isLoading = listener.isLoading,
                )
                listener.onCameraClick()
            }
        })
    }

    override fun getScreenName() = "head_creation_error_screen"

    override val view: View
        get() = errorView

    override fun onStart() {}

    override fun show() {
        headCreationView.setTitleText(R.string.error_found)
        headCreationView.hideCameraButton()
        if (!::errorView.isInitialized) {
            // The error view is built once and reused on later calls to show.
            setupErrorView()
        }
        // A placeholder exception is logged when state.error is null, so the log call always gets
        // a throwable.
        BLog.d(
            "ErrorScreen",
            "Head creation failed",
            listener.state.error ?: Exception("Exception is null"),
        )
        // Without a stored error, or with one whose throwable is null, show returns before
        // updateErrorUi and onErrorShown; error keeps its previous value.
        listener.state.error?.run {
            error = throwable ?: return
        } ?: return
        updateErrorUi()
        // Called only after the error UI has been updated.
        listener.onErrorShown()
    }
}
