/*
 * Closes a head-creation session. onStart cancels any pending work in the screen's coroutine
 * scope, reports completion through listener.onDone and hands the face_edits and face_captures
 * directories under the SDK root to HeadFileUtils.deleteFaceEditsAsync. show displays the finished
 * head from the session's local path at full progress. It then schedules listener.onContinue two
 * seconds later on the main dispatcher and calls listener.onReset straight away.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.databinding.FinalScreenBinding
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.utils.HeadFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FinalScreen(
    override val context: AppCompatActivity,
    override val headCreationView: HeadCreationView,
    override val listener: HeadCreationCallbacks,
    isDarkTheme: Boolean,
) : BaseScreen(context, headCreationView, listener, isDarkTheme) {


    override fun onStart() {
        // Cancelling the scope's Job stops a delayed onContinue that an earlier show launched from
        // firing.
        scope.coroutineContext.cancel()
        listener.onDone()
        val faceEdits = HeadFileUtils.createAppDirectory(BobbleHeadSDK.rootDir, "face_edits")
        val faceCaptures = HeadFileUtils.createAppDirectory(BobbleHeadSDK.rootDir, "face_captures")
        HeadFileUtils.deleteFaceEditsAsync(faceEdits)
        HeadFileUtils.deleteFaceEditsAsync(faceCaptures)
    }

    override fun screenName(): String = "head_creation_completion_screen"

    override fun show() {
        // The binding is inflated once and kept. getView reads binding.root, so it throws
        // UninitializedPropertyAccessException if called before the first show.
        if (!::binding.isInitialized) {
            createBinding()
        }
        headCreationView.setTitleText(R.string.screen_title_final)
        headCreationView.hideOverlay()
        val session = listener.state
        val headResponse = session.response
        if (headResponse != null) {
            headCreationView.loadImage(Uri.fromFile(headResponse.localHeadPath), ImageView.ScaleType.CENTER_INSIDE)
        }
        headCreationView.setProgress(100)
        headCreationView.hideCameraButton()
        headCreationView.showHintView()
        // On Main.immediate, a launch made from the main thread starts its body at once and
        // suspends at delay. As a result onReset below runs before onContinue.
        scope.launch{
            delay(2000)
            listener.onContinue()
        }
        listener.onReset()
    }

    override fun getView(): View = binding.root


    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private lateinit var binding: FinalScreenBinding


    private fun createBinding() {
        binding = FinalScreenBinding.inflate(context.layoutInflater)
    }
}
