/*
 * Shows a progress indicator while the head is being processed and moves the flow on when it
 * completes. show starts HeadCreationView's progress with the timeout from HeadCreationPreferences
 * and calls listener.onContinue from its completion callback. onStart stops that progress and
 * onRetry hides it.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.screens.view.ScreenTitleView

class ProcessingScreen(
    override val context: AppCompatActivity,
    override val headCreationView: HeadCreationView,
    override val listener: HeadCreationCallbacks,
    override val isDarkTheme: Boolean,
) : BaseScreen(context, headCreationView, listener, isDarkTheme) {

    override fun onStart() {
        headCreationView.stopProgress()
    }

    override fun screenName(): String = "head_creation_processing_screen"

    override fun show() {
        // The view is built once, and getView throws if called before the first show.
        if(!::processingView.isInitialized){
            createProcessingView()
        }
        headCreationView.setTitleText(R.string.screen_title_processing)
        headCreationView.hideOverlay()
        headCreationView.hideCameraButton()
        // showProgress is called again on every show, and the timeout is read anew from
        // preferences each time.
        headCreationView.showProgress(HeadCreationPreferences.getLoadingScreenTimeout()) {
            listener.onContinue()
        }
    }

    override fun getView(): View = processingView

    override fun onRetry() {
        headCreationView.hideProgress()
    }

    private lateinit var processingView: ScreenTitleView

    private fun createProcessingView(){
        processingView = ScreenTitleView(context)
        processingView.setTheme(isDarkTheme)
    }
}
