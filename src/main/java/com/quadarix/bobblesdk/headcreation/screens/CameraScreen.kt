/*
 * Runs the camera step of head creation: it shows a front or back CameraX preview, takes one photo
 * into a file and passes its Uri to the shared HeadCreationCallbacks, or passes on a wrapped
 * error. show builds the UI once. It then either hands off to the gallery or checks the camera
 * permission, which leads through onResume to requestCameraProvider and then bindCameraUseCases on
 * the main executor. The cameraStarted flag is shared by these steps and releaseCamera, so a
 * provider callback that arrives after a release binds nothing. A capture runs as an RxJava Single
 * held in disposables, which onStart disposes and show renews.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.databinding.CameraScreenBinding
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.exceptions.HeadCreationException
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.utils.DebouncedClickListener
import com.quadarix.bobblesdk.headcreation.utils.HeadFileUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.Executors

internal class CameraScreen(
    override val context: AppCompatActivity,
    override val headCreationView: HeadCreationView,
    override val listener: HeadCreationCallbacks,
    override val isDarkTheme: Boolean,
) : BaseScreen(context, headCreationView, listener, isDarkTheme) {

    /**
     * Inflated once in initCameraUi; getView reads it, so show must have run before the view is
     * requested.
     */
    lateinit var binding: CameraScreenBinding
    /**
     * Taken from headCreationView in show before initCameraUi runs, because the Preview built
     * there is wired to this view's surface provider.
     */
    private lateinit var previewView: PreviewView
    private lateinit var imageCapture: ImageCapture
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var preview: Preview
    /**
     * Starts on the front camera; toggleCameraSelector flips it, and it also decides mirroring,
     * the shareUrl tag and the flip event label.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Set true when a provider is requested and false on release; bindCameraUseCases binds only
     * while it is true, and onReset and onDetach restart the camera only while it is false.
     */
    private var cameraStarted = false
    private var autoStartCamera = true

    /**
     * Holds the capture subscription; show reassigns it because a disposed CompositeDisposable
     * disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    /**
     * Writes one JPEG into the face_captures directory under the SDK root and completes the
     * emitter from the CameraX callback; deleteRecursive runs on that directory before the new
     * file, named by the current time in milliseconds, is created.
     */
    private fun saveCaptureFile(emitter: SingleEmitter<Uri>) {
        val tempDir = HeadFileUtils.createAppDirectory(BobbleHeadSDK.rootDir, "face_captures")
        HeadFileUtils.deleteRecursive(File(tempDir))
        val photoFile = File(tempDir, "${System.currentTimeMillis()}.jpeg")
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(
                ImageCapture.Metadata().apply {
                    // Mirror pictures taken with the front camera
                    if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                        isReversedHorizontal = true
                    }
                },
            )
            .build()
        // A new single-thread executor for each capture; both callbacks shut it down after
        // signalling, so it ends whether saving succeeds or fails.
        val captureExecutor = Executors.newSingleThreadExecutor()
        imageCapture.takePicture(
            outputFileOptions,
            captureExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    emitter.onSuccess(Uri.fromFile(photoFile))
                    captureExecutor.shutdown()
                }

                override fun onError(exception: ImageCaptureException) {
                    emitter.onError(exception)
                    captureExecutor.shutdown()
                }
            },
        )
    }

    /**
     * Nothing runs until subscription; startCaptureFlow subscribes on BobbleHeadSDK.scheduler, so
     * takePicture is started there while the result arrives on the capture executor.
     */
    private fun createCaptureObservable(): Single<Uri> {
        return Single.create { emitter ->
            saveCaptureFile(emitter)
        }
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * -1f hands brightness back to the system setting; assigning the attributes back is what makes
     * the window apply the change.
     */
    private fun resetScreenBrightness() {
        context.window.attributes = context.window.attributes.apply {
            screenBrightness = -1f
        }
    }

    /**
     * Shows the preview_loading spinner, then delivers the Uri or the error to the two handlers
     * below on the main thread.
     */
    private fun startCaptureFlow() {
        headCreationView.setLoading(true, R.string.preview_loading)
        disposables.add(
            createCaptureObservable().subscribeOn(BobbleHeadSDK.scheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ uri ->
                    onCaptureSuccess(uri)
                }, { error ->
                    onCaptureError(error)
                }),
        )
    }

    /**
     * Tags the source for later steps: the back camera gives cam_back_click, and the front camera
     * or any other selector gives cam_front_click. The Uri is passed on before onContinue so the
     * next step already has the image.
     */
    private fun onCaptureSuccess(uri: Uri) {
        listener.state.shareUrl = when (cameraSelector) {
            CameraSelector.DEFAULT_BACK_CAMERA -> "cam_back_click"
            CameraSelector.DEFAULT_FRONT_CAMERA -> "cam_front_click"
            else -> "cam_front_click"
        }
        listener.onImagePicked(uri)
        listener.onContinue()
        headCreationView.hideOverlay()
    }

    /**
     * Shows nothing itself: it stores the failure wrapped in HeadCreationException and advances,
     * and ErrorScreen.show unwraps a plain HeadCreationException to its cause before it picks a
     * message.
     */
    private fun onCaptureError(error: Throwable) {
        BLog.d(TAG, "Camera error", error)
        listener.state.error = HeadCreationException(error)
        listener.onContinue()
    }

    /**
     * 1f is full brightness, held while the camera is bound; releaseCamera undoes it.
     */
    private fun maximizeScreenBrightness() {
        context.window.attributes = context.window.attributes.apply {
            screenBrightness = 1f
        }
    }

    private fun checkCameraPermission() {
        if (!hasCameraPermission()) {
            listener.onRetry()
        } else {
            onResume()
        }
    }

    /**
     * Runs once from show. Icons and backgrounds follow isDarkTheme, and one debounced listener
     * serves all three buttons by matching the clicked view. It also creates the provider future
     * and the Preview and ImageCapture use cases that every later bind reuses.
     */
    private fun initCameraUi() {
        binding = CameraScreenBinding.inflate(LayoutInflater.from(context))

        if (isDarkTheme) {
            binding.openGalleryButton.setImageResource(R.drawable.s2_collections_black_24_dp)
            binding.openGalleryButton
                .setBackgroundResource(R.drawable.circle_back_slight_dark)

            binding.switchCameraButton.setImageResource(R.drawable.s2_cameraswitch_black_24_dp)
            binding.switchCameraButton
                .setBackgroundResource(R.drawable.circle_back_slight_dark)
        } else {
            binding.openGalleryButton.setImageResource(R.drawable.s2_gallery_icon_light)
            binding.openGalleryButton
                .setBackgroundResource(R.drawable.circle_back_slight_grey)

            binding.switchCameraButton
                .setImageResource(R.drawable.s2_cameraswitch_light)
            binding.switchCameraButton
                .setBackgroundResource(R.drawable.circle_back_slight_grey)
        }

        val onClickListener = object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                val sessionId = listener.state.sessionId
                when (view) {
                    binding.captureButton -> {
                        HeadCreationEvents.logPictureClicked(
                            headCreationUniqueIdentifier = sessionId,
                            screenName = screenKey,
                            isFromKeyboard = listener.isDeferred,
                        )
                        // Permission is checked again at click time; without it, capture and flip
                        // both go to listener.onRetry.
                        if (!hasCameraPermission()) {
                            listener.onRetry()
                        } else {
                            startCaptureFlow()
                        }
                    }

                    binding.switchCameraButton -> {
                        HeadCreationEvents.logFlipCamera(
                            headCreationUniqueIdentifier = sessionId,
                            screenName = screenKey,
                            selectedCamera = when (cameraSelector) {
                                // The label names the camera being switched to, not the current
                                // one: a click on the front camera logs back_camera.
                                CameraSelector.DEFAULT_FRONT_CAMERA -> "back_camera"
                                CameraSelector.DEFAULT_BACK_CAMERA -> "front_camera"
                                else -> ""
                            },
                            isFromKeyboard = listener.isDeferred,
                        )
                        if (!hasCameraPermission()) {
                            listener.onRetry()
                        } else {
                            toggleCameraSelector()
                        }
                    }

                    binding.openGalleryButton -> {
                        HeadCreationEvents.logGalleryMediaClicked(
                            headCreationUniqueIdentifier = sessionId,
                            screenName = screenKey,
                            isFromKeyboard = listener.isDeferred,
                        )
                        openGallery()
                    }
                }
            }
        }
        binding.captureButton.setOnClickListener(onClickListener)
        binding.switchCameraButton.setOnClickListener(onClickListener)
        binding.openGalleryButton.setOnClickListener(onClickListener)

        cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()
        preview = Preview.Builder().build().apply {
            setSurfaceProvider(previewView.surfaceProvider)
        }
    }

    /**
     * Marks the camera as started before the future completes; its listener then runs
     * bindCameraUseCases on the main thread, straight away if the provider is already available.
     */
    private fun requestCameraProvider() {
        headCreationView.setLoading(true)
        try {
            cameraStarted = true
            cameraProviderFuture
                .addListener({
                    bindCameraUseCases()
                }, ContextCompat.getMainExecutor(context))
        } catch (e: Exception) {
            // Camera setup failures are ignored
        }
    }

    /**
     * unbindAll drops whatever was bound before, so a flip rebinds with the new selector instead
     * of adding a second camera. The overlay is hidden whether binding ran, was skipped or failed.
     */
    private fun bindCameraUseCases() {
        try {
            if (cameraStarted) {
                cameraProvider = cameraProviderFuture.get()
                cameraProvider?.unbindAll()
                maximizeScreenBrightness()
                cameraProvider?.bindToLifecycle(
                    context,
                    cameraSelector,
                    preview,
                    imageCapture,
                )
            }
            headCreationView.hideOverlay()
        } catch (e: Exception) {
            // Camera binding failures are logged and the overlay is hidden
            BLog.d(TAG, "Camera binding error", e)
            headCreationView.hideOverlay()
        }
    }

    /**
     * Clears cameraStarted first so that a pending provider callback skips binding; runCatching
     * keeps an unbind failure from escaping.
     */
    private fun releaseCamera() {
        cameraStarted = false
        resetScreenBrightness()
        runCatching {
            cameraProvider?.unbindAll()
        }
    }

    private fun toggleCameraSelector() {
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        requestCameraProvider()
    }

    private fun onCameraButtonClick(view: View) {
        listener.onRetry()
    }

    private fun openGallery() {
        listener.onBack()
    }

    override fun screenName() = "head_creation_screen"

    override fun getView(): View = binding.root

    /**
     * While paused, the overlay shows the permission-required text, and its camera button calls
     * onCameraButtonClick, which asks for a retry; onResume removes that listener.
     */
    override fun onPause() {
        headCreationView.setLoading(
            showLoading = false,
            stringResource = R.string.bobble_head_camera_permission_required,
        )
        headCreationView.setCameraClickListener(::onCameraButtonClick)
    }

    override fun onResume() {
        headCreationView.hideOverlay()
        headCreationView.setCameraClickListener(null)
        requestCameraProvider()
    }

    /**
     * Releases the camera and disposes pending captures, so a photo that finishes after this point
     * reaches no handler.
     */
    override fun onStart() {
        releaseCamera()
        headCreationView.hideOverlay()
        headCreationView.setCameraClickListener(null)
        disposables.dispose()
    }

    /**
     * A session started from the gallery skips this step. Otherwise, if the camera is stopped and
     * permission is granted, checkCameraPermission goes on to onResume and binds again.
     */
    override fun onReset() {
        if (listener.initialSource == BobbleHeadCreator.InitialSource.GALLERY) {
            listener.onSkip()
        }
        if (!cameraStarted && hasCameraPermission()) {
            checkCameraPermission()
        }
    }

    override fun onAttach() {
        super.onAttach()
        releaseCamera()
    }

    override fun onDetach() {
        super.onDetach()
        if (!cameraStarted && hasCameraPermission()) {
            checkCameraPermission()
        }
    }

    override fun onFileSelected(fileUri: Uri) {
        listener.onImageSelected(fileUri)
    }

    /**
     * Order matters: previewView is set before initCameraUi uses it, and disposables is renewed
     * because onStart may have disposed it. A gallery start goes to the gallery instead of opening
     * the camera.
     */
    override fun show() {
        previewView = headCreationView.cameraPreviewView
        if (!::binding.isInitialized) {
            initCameraUi()
        }
        disposables.dispose()
        disposables = CompositeDisposable()

        headCreationView.setTitleText(R.string.screen_title_camera)
        headCreationView.showCamera()
        headCreationView.hideCameraButton()
        if (listener.initialSource == BobbleHeadCreator.InitialSource.GALLERY) {
            autoStartCamera = false
            openGallery()
        } else {
            checkCameraPermission()
        }
    }

    companion object {
        private const val TAG = "CameraScreen"
    }
}
