/*
 * Runs a multi-step head-creation flow inside one activity. It chooses each screen from the fields
 * already filled in a shared session object, moves forward through onContinue and moves back
 * through onCameraClick. Screens report the user's choices through callback methods that write
 * into that session. A picked image goes through a crop activity, then createHead processes it on
 * a background scheduler and reports back on the main thread. Camera permission handling chains
 * the system prompt, a custom dialog and the app settings page, logging an event at each step.
 */
package com.quadarix.bobblesdk.headcreation.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator.InitialSource
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.api.HeadCreator
import com.quadarix.bobblesdk.headcreation.custom.CameraPermissionDialog
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.exceptions.FaceNotDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.InternetIssueException
import com.quadarix.bobblesdk.headcreation.exceptions.MultipleFaceDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.TimerExpiredException
import com.quadarix.bobblesdk.headcreation.model.api.HeadResponse
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.screens.AgeGroupScreen
import com.quadarix.bobblesdk.headcreation.screens.BaseScreen
import com.quadarix.bobblesdk.headcreation.screens.CameraScreen
import com.quadarix.bobblesdk.headcreation.screens.ErrorScreen
import com.quadarix.bobblesdk.headcreation.screens.FinalScreen
import com.quadarix.bobblesdk.headcreation.screens.GenderScreen
import com.quadarix.bobblesdk.headcreation.screens.HeadCreationCallbacks
import com.quadarix.bobblesdk.headcreation.screens.ProcessingScreen
import com.quadarix.bobblesdk.headcreation.screens.RelationScreen
import com.quadarix.bobblesdk.headcreation.screens.ScreenFactory
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.core.utils.NetworkUtil
import java.util.UUID
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class HeadCreationActivity : LocaleAwareActivity(), HeadCreationCallbacks,
    HeadCreationView.HeadCreationListener {
    private var startTime: Long = 0
    /**
     * Set by the startActivityForResult override and cleared in onActivityResult, so onStop does
     * not finish the activity while a child activity it launched is open.
     */
    private var isWaitingForResult = false
    private var isFromKeyboard = false
    private var isDarkTheme = false
    lateinit var headCreationView: HeadCreationView
    lateinit var screenFactory: ScreenFactory
    /**
     * Reads through to pendingHeadModel on every access, so once onDone swaps in a renewed
     * session, every later state read sees the new object. Reading it before onCreate assigns
     * pendingHeadModel throws, because that field is lateinit.
     */
    override val state: HeadCreationSession
        get() = pendingHeadModel
    private var currentScreen: BaseScreen? = null
    private lateinit var pendingHeadModel: HeadCreationSession
    override val isDeferred: Boolean
        get() = isFromKeyboard
    /**
     * Falls back to CAMERA whenever the stored value is null, so readers never get null even
     * though the setter accepts it.
     */
    override var initialSource: InitialSource? = null
        get() =
            field ?: InitialSource.CAMERA

    private var permissionDialog: CameraPermissionDialog? = null
    private var disposable: Disposable? = null
    /**
     * Set only when showScreen receives id 6, and read by onSkip to decide whether RESULT_OK is
     * returned.
     */
    private var resultOk = false
    private var requestId: String? = null
    private var permissionRequestPending = false
    /**
     * Cleared the first time onBack opens the picker, so a later cancel of the permission dialog
     * does not open the picker again.
     */
    private var autoPickEnabled: Boolean = true
    /**
     * Passed to every permission event; it keeps "unknown" when the intent carries no screenName
     * extra.
     */
    private var screenName = "unknown"

    private var mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Builds an intent that holds only extras and no target class. Its keys must match the
        // ones readIntentExtras reads. When initialSource is null the "initial_source" extra is
        // left out, and the reader then falls back to CAMERA's ordinal.
        fun createIntent(
            isFromKeyboard: Boolean,
            isDarkTheme: Boolean,
            screenName: String?,
            initialSource: InitialSource?,
        ): Intent {
            return Intent().apply {
                putExtra("isFromKeyboard", isFromKeyboard)
                putExtra("isDarkTheme", isDarkTheme)
                putExtra("screenName", screenName)
                if (initialSource != null) {
                    putExtra("initial_source", initialSource.ordinal)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be read first, because the view and the screen factory below are built
        // with the dark-theme and keyboard flags.
        readIntentExtras()
        // Portrait is forced on every API level except 26 (Android O), where the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Base time for the elapsed milliseconds logged with each screen and with the crop-screen
        // landing event; onDone resets it.
        startTime = System.currentTimeMillis()
        headCreationView = HeadCreationView(this, isDarkTheme, isFromKeyboard)
        setContentView(headCreationView)
        headCreationView.listener = this
        screenFactory = ScreenFactory(this, headCreationView, this, isDarkTheme)
        // The session must be assigned before onContinue, since onContinue reads state right away
        // to pick the first screen.
        pendingHeadModel = HeadCreationSession.getOrRenew()
        onContinue()
    }

    override fun onClose() {
        onSkip()
    }

    private fun createHead(uri: Uri) {
        // Disposes any earlier request, so only the newest image's result reaches the callbacks.
        disposable?.dispose()
        disposable = HeadCreator.createHead(
            uri,
            HeadCreationPreferences.getDefaultHeadType(),
            state.shareUrl.toString(),
            state,
            isDeferred,
        )
            .subscribeOn(BobbleHeadSDK.scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onHeadCreated, this::onHeadCreationError)
    }

    /**
     * Both success and failure only tell a ProcessingScreen, if one is showing, to call onRetry.
     * The response itself is not used here.
     */
    private fun onHeadCreated(response: HeadResponse?) {
        val currentScreen = currentScreen
        if (currentScreen is ProcessingScreen) {
            currentScreen.onRetry()
        }
    }

    private fun onHeadCreationError(throwable: Throwable) {
        val currentScreen = currentScreen
        if (currentScreen is ProcessingScreen) {
            currentScreen.onRetry()
        }
        BLog.d("HeadCreationActivity", "Error in creating head", throwable)
    }

    private fun requestCameraPermission() {
        HeadCreationEvents.logSystemCameraPopupViewed(
            this.requestId,
            state.sessionId,
            screenName,
            isDeferred,
        )
        // Request code 1 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.CAMERA),
            1
        )
    }

    /**
     * Id 6 marks the activity for RESULT_OK, and id 0 renews the session before that screen is
     * built. The outgoing screen gets onStart before it is replaced. currentScreen must be
     * non-null after getScreen, or the !! on addScreen throws.
     */
    private fun showScreen(screenId: Int) {
        if (screenId == 6) {
            resultOk = true
        }
        if (screenId == 0) {
            onDone()
        }
        currentScreen?.onStart()
        currentScreen = screenFactory.getScreen(screenId)
        currentScreen?.logScreenEvent(System.currentTimeMillis() - startTime)
        headCreationView.addScreen(currentScreen!!)
    }

    private fun readIntentExtras() {
        intent?.let {
            isDarkTheme = it.getBooleanExtra("isDarkTheme", false)
            isFromKeyboard = it.getBooleanExtra("isFromKeyboard", false)
            // The ordinal indexes values() directly, so an ordinal outside the enum's range throws
            // instead of falling back to the default.
            initialSource = InitialSource.values()[it.getIntExtra(
                "initial_source",
                InitialSource.CAMERA.ordinal
            )]
            screenName = it.getStringExtra("screenName") ?: screenName
        }
    }

    /**
     * Any dialog already showing is dismissed before a new one replaces it. When
     * redirectToSettings is true, confirming opens app settings; otherwise confirming asks the
     * system again.
     */
    private fun showPermissionDialog(redirectToSettings: Boolean) {
        if (permissionDialog != null) {
            permissionDialog!!.dismiss()
        }
        HeadCreationEvents.logBobbleCameraPopupViewed(requestId, state.sessionId, screenName, isDeferred)
        permissionDialog = CameraPermissionDialog(this, redirectToSettings)
        permissionDialog?.apply {
            setCanceledOnTouchOutside(false)
            listener = object : CameraPermissionDialog.PermissionDialogListener {

                // Declining stores the pending flag and pauses the current screen. It opens the
                // gallery picker only if onBack has not already run once.
                override fun onCancel() {
                    HeadCreationEvents.logCameraPermissionNotNow(requestId, state.sessionId, screenName, isDeferred)
                    permissionDialog?.dismiss()
                    currentScreen?.onPause()
                    permissionRequestPending = true
                    if (autoPickEnabled) {
                        onBack()
                    }
                }


                override fun onConfirm() {
                    permissionRequestPending = false
                    if (redirectToSettings) {
                        openAppSettings()
                        HeadCreationEvents.logCameraPermissionOpenSettings(requestId, state.sessionId, screenName, isDeferred)
                    } else {
                        HeadCreationEvents.logCameraPermissionContinued(requestId, state.sessionId, screenName, isDeferred)
                        ActivityCompat.requestPermissions(
                            this@HeadCreationActivity, arrayOf(Manifest.permission.CAMERA),
                            1,
                        )

                    }
                }

            }
        }
        permissionDialog?.show()
    }

    /**
     * Passes the image and session to EditGalleryImage under request code 3. The landing event's
     * screen name depends on whether the flow started from the keyboard.
     */
    override fun onImageSelected(fileUri: Uri) {
        val intent = Intent(this, EditGalleryImage::class.java)
        EditGalleryImage.createLaunchIntent(intent, fileUri, state.sessionId, isDeferred)
        HeadCreationEvents.logHeadCreationLanded(
            if (isDeferred) {
                "kb_head_creation_crop_screen"
            } else {
                "app_head_creation_crop_screen"
            },
            null, state.sessionId, (System.currentTimeMillis() - startTime),
            isFromKeyboard = isDeferred
        )
        startActivityForResult(intent, 3)
    }

    /**
     * Steps back one screen and clears the field that the current step had set. For example, from
     * GenderScreen it clears ageGroup and returns to the crop editor when the image came from the
     * gallery; otherwise it returns to the camera. Leaving from CameraScreen, ProcessingScreen or
     * FinalScreen finishes the activity.
     */
    override fun onCameraClick() {
        if (currentScreen is AgeGroupScreen) {
            state.name = null
            showScreen(ScreenFactory.SCREEN_RELATION)
        } else if (currentScreen is CameraScreen) {
            onSkip()
        } else if (currentScreen is GenderScreen) {
            state.ageGroup = null
            if (state.shareUrl == "gallery_import" && state.resultUri != null) {
                onImageSelected(state.resultUri!!)
                return
            }
            showScreen(ScreenFactory.SCREEN_CAMERA)
        } else if (currentScreen is ProcessingScreen) {
            onSkip()
        } else if (currentScreen is RelationScreen) {
            state.relation = null
            showScreen(ScreenFactory.SCREEN_GENDER)
        } else if (currentScreen is FinalScreen) {
            onSkip()
        } else if (currentScreen is ErrorScreen) {
            showScreen(ScreenFactory.SCREEN_CAMERA)
        }
    }

    /**
     * Picks the next screen. An offline device or a stored error goes to the error screen first.
     * Otherwise the first empty session field decides the screen. For example, with imageUri and
     * ageGroup set, relation "me" and name null, the age-group screen is shown.
     */
    override fun onContinue() {
        if (!isNetworkAvailable) {
            state.error = InternetIssueException()
            showScreen(ScreenFactory.SCREEN_ERROR)
            return
        }
        if (state.error != null) {
            showScreen(ScreenFactory.SCREEN_ERROR)
            return
        }

        // Leaving the processing screen without a response records a timer error, so the error
        // screen has something to show.
        if (currentScreen is ProcessingScreen) {
            if (state.response == null) {
                if (state.error == null) {
                    state.error = TimerExpiredException()
                }
                showScreen(ScreenFactory.SCREEN_ERROR)
            } else {
                showScreen(ScreenFactory.SCREEN_FINAL)
            }
            return
        }

        if (currentScreen is FinalScreen) {
            onSkip()
            return
        }

        // The preview is refreshed on every forward step once an image exists, including steps
        // that never reach the camera.
        if (state.imageUri != null) {
            headCreationView.setPreviewImage(state.imageUri!!)
        }

        if (state.imageUri == null) {
            showScreen(ScreenFactory.SCREEN_CAMERA)
        } else if (state.ageGroup == null) {
            showScreen(ScreenFactory.SCREEN_GENDER)
        } else if (state.relation == null) {
            showScreen(ScreenFactory.SCREEN_RELATION)
        } else if (state.name == null && state.relation == "me") {
            showScreen(ScreenFactory.SCREEN_AGE_GROUP)
        } else if (state.response != null) {
            showScreen(ScreenFactory.SCREEN_FINAL)
        } else {
            showScreen(ScreenFactory.SCREEN_PROCESSING)
        }
    }

    /**
     * Opens a gallery chooser under request code 2, whose result onActivityResult handles.
     */
    override fun onBack() {
        autoPickEnabled = false
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        val chooserIntent = Intent.createChooser(intent, getString(R.string.select_app))
        startActivityForResult(chooserIntent, 2)
    }

    override fun onRetry() {
        // Each permission attempt gets a new requestId, which ties its permission events together.
        // The 100 ms delayed post runs on mainHandler, and onDestroy removes it.
        requestId = UUID.randomUUID().toString()
        mainHandler.postDelayed({
            requestCameraPermission()
        }, 100)
    }

    /**
     * Calls onStart on the current screen and drops it before finishing. The caller receives
     * RESULT_OK only if the screen with id 6 was shown.
     */
    override fun onSkip() {
        currentScreen?.onStart()
        currentScreen = null
        if (resultOk) {
            setResult(RESULT_OK)
        }
        finish()
    }

    override fun onDone() {
        // Renews the session and restarts the elapsed-time base, so later events measure time from
        // the new session.
        pendingHeadModel = HeadCreationSession.discardAndRenew()
        startTime = System.currentTimeMillis()
    }

    /**
     * The error screen has shown the stored error, so it is cleared; a later onContinue then
     * follows the step order instead of returning to the error screen.
     */
    override fun onErrorShown() {
        state.error = null
    }

    override fun onOptionChosen(option: String) {
        currentScreen?.screenKey?.let {
            HeadCreationEvents.logRelationSelected(state.sessionId, it, option, isDeferred)
        }
        // The chosen option is stored in relation, and the value "me" later sends onContinue to
        // the age-group screen.
        state.relation = option
    }

    override fun setGenderMale(maleSelected: Boolean) {
        currentScreen?.screenKey?.let {
            HeadCreationEvents.logGenderSelected(state.sessionId, it, if(maleSelected) "male" else "female", isDeferred)
        }
        // The gender value is stored in the ageGroup field, which onContinue tests to decide
        // whether the gender screen is needed.
        state.ageGroup = if (maleSelected) Gender.MALE.value else Gender.FEMALE.value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isWaitingForResult = false
        // Request 2 is the gallery chooser. A picked uri marks the session as a gallery import; a
        // cancel clears the pending permission flag and resets the screen.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                data?.data?.let {
                    state.resultUri = it
                    state.shareUrl = "gallery_import"
                    currentScreen?.onFileSelected(it)
                }
            } else {
                permissionRequestPending = false
                currentScreen?.onReset()
            }
        }
        if (requestCode == 3) {
            when (resultCode) {
                // Codes 12 and 13 store a face error with the returned image and go through
                // onContinue, which then shows the error screen. Code 11 goes back to the camera.
                // Code 10 starts head creation with the cropped image and moves forward.
                12 -> {
                    state.error = FaceNotDetectedException(false)
                    state.imageUri = data?.data
                    onContinue()
                }

                13 -> {
                    state.error = MultipleFaceDetectedException()
                    state.imageUri = data?.data
                    onContinue()
                }

                11 -> {
                    showScreen(ScreenFactory.SCREEN_CAMERA)
                }

                10 -> {
                    data?.data?.let {
                        onImagePicked(it)
                        onContinue()
                    }
                }
            }
        }
        // Request 4 is the return from app settings, and it retries the camera permission.
        if (requestCode == 4) {
            onRetry()
        }
    }

    /**
     * Back navigation logs the current screen's key, then reuses the same step-back logic as
     * onCameraClick.
     */
    override fun onBackPressed() {
        currentScreen?.screenKey?.let {
            HeadCreationEvents.logBackButtonPressed(state.sessionId, it, isDeferred)
        }
        onCameraClick()
    }

    override fun onDestroy() {
        // Removes the pending delayed permission request so it cannot run after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        permissionDialog?.let {
            it.dismiss()
        }
        disposable?.dispose()
        currentScreen?.onStart()
        currentScreen = null
        // Keyboard-started flows reopen the keyboard using the intent that launched this activity.
        if (isFromKeyboard) {
            BobbleCoreSDK.sendOpenKeyboardIntent(intent)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The current screen gets onAttach on pause and onDetach on resume.
        currentScreen?.onAttach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    currentScreen?.onResume()
                    HeadCreationEvents.logCameraPermissionAllowed(requestId, state.sessionId, screenName, isDeferred)
                } else if (grantResults[0] == -1) {
                    // showRationale is true when the system would not show a rationale. In that
                    // case the event is not logged, and the dialog is built to send the user to
                    // app settings.
                    val showRationale = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    if (!showRationale) {
                        HeadCreationEvents.logCameraPermissionDenied(requestId, state.sessionId, screenName, isDeferred)
                    }
                    showPermissionDialog(showRationale)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        currentScreen?.onDetach()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground ends the flow unless a child activity started for result is
        // expected to return.
        if (!isWaitingForResult) {
            onSkip()
        }
    }

    override fun onImagePicked(fileUri: Uri) {
        // A camera or gallery source on a discarded session renews the session first. The source,
        // and for the gallery also resultUri, is then copied onto the new session so it is not
        // lost. Any other source keeps the current session.
        val source = state.shareUrl
        when (source) {
            "cam_back_click", "cam_front_click" -> {
                if (state.discarded) {
                    onDone()
                }
                state.shareUrl = source
            }
            "gallery_import" -> {
                // carry the picked gallery image over into a fresh session
                val previousUri = state.resultUri
                if (state.discarded) {
                    onDone()
                }
                state.shareUrl = source
                state.resultUri = previousUri
            }
            else -> {}
        }
        state.imageUri = fileUri
        createHead(fileUri)
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // The flag is set on every launch through this method, including the chooser, crop editor
        // and settings.
        isWaitingForResult = true
    }

    override fun onValueSelected(value: String) {
        currentScreen?.screenKey?.let { key ->
            HeadCreationEvents.logAgeGroupSelected(state.sessionId, key, value, isDeferred)
        }
        // The age-group value is stored in the name field, which onContinue tests when the
        // relation is "me".
        state.name = value
    }

    override fun onReset() {
        // Saves the session on the SDK scheduler without waiting for the save or reading its
        // result.
        state.save().subscribeOn(BobbleHeadSDK.scheduler).subscribe()
    }

    fun openAppSettings() {
        val i = Intent()
        i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        i.addCategory(Intent.CATEGORY_DEFAULT)
        i.data = Uri.parse("package:$packageName")
        // Request code 4 makes onActivityResult retry the permission when the user returns from
        // settings.
        startActivityForResult(i, 4)
    }

    /**
     * Checked again on every onContinue call, so losing the connection between steps leads to the
     * error screen.
     */
    private val isNetworkAvailable: Boolean
        get() = NetworkUtil.isInternetConnected(BobbleHeadSDK.applicationContext)
}
