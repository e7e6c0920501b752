/*
 * Walks the user through enabling and then selecting the app's keyboard, and moves to the next
 * screen once both hold. Each onResume re-checks the state. If the keyboard is not enabled, it
 * opens the input method settings and polls every 100ms until it is, then starts an education
 * activity. If it is enabled but not selected, it shows the system picker and polls every 300ms
 * until it is, then openNextScreen routes to personalisation, the main screen or a campaign
 * screen. Both polls run on main-looper handlers whose runnables are built in onCreate.
 */
package com.quadarix.bobbleapp.growthapps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsLogger
import app.dao.CharacterRepository
import app.dao.FaceRepository
import app.prefs.AppSettings
import app.prefs.StateMachinePrefs
import app.util.AppUtils2
import app.util.ConditionUtils
import app.util.Constants
import app.util.DebugLog
import app.util.FileUtils2
import app.util.InputMethodUtils
import app.util.NotificationHelper
import app.util.StartupTasks
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.activities.BobbleBaseActivity
import com.quadarix.bobbleapp.activities.GrowthBottomEducationActivity
import com.quadarix.bobbleapp.activities.GrowthPersonalisationActivity
import com.quadarix.bobbleapp.activities.MainActivity
import com.quadarix.bobbleapp.activities.SuccessEnableKeyboardCampaign
import com.quadarix.bobbleapp.database.CharacterDao
import onboarding.AnalyticsTracker
import onboarding.ConfigStore
import java.io.File

class GrowthEducationV2 : BobbleBaseActivity() {
    private var isFromSplash = false

    private lateinit var checkSelectedHandler: Handler
    private lateinit var checkEnabledHandler: Handler

    private lateinit var checkEnabledRunnable: Runnable
    private lateinit var checkSelectedRunnable: Runnable

    private lateinit var enableButton: AppCompatButton
    private lateinit var context: Context
    /**
     * Retries the system picker until the window has focus; onPause cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set once settings is launched; the next onResume then finishes the activity unless the
     * keyboard was enabled in the meantime.
     */
    private var settingsOpened = false

    // Starts polling for the keyboard being enabled, then opens the input method settings
    private fun scheduleEnabledCheck() {
        checkEnabledHandler.postDelayed(checkEnabledRunnable, 200)
        openInputMethodSettings()
    }

    private lateinit var bobblePrefs: AppSettings

    /**
     * Queries the enabled list fresh on each call and matches the keyboard service by class name,
     * ignoring case; a null list counts as not enabled.
     */
    private fun isKeyboardEnabled(): Boolean {
        val enabledInputMethods = enabledInputMethods
        enabledInputMethods?.let { list ->
            for (inputMethodInfo in list) {
                if (inputMethodInfo != null &&
                    inputMethodInfo.serviceName.equals(
                        "com.quadarix.bobbleapp.services.BrireRa",
                        ignoreCase = true
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    private fun isKeyboardSelected(): Boolean {
        return InputMethodUtils.isBrireRaDefault(this)
    }

    private fun openNextScreen() {
        // A stored id of zero means no enable-keyboard notification is pending, so nothing is
        // cancelled.
        val notificationId = StateMachinePrefs.getInstance().enableKeyboardNotificationId
        if (notificationId != 0L) {
            NotificationHelper.cancelStateMachineNotification(context)
        }

        var existsForStickerHome = false
        // Non-deleted characters of category 1 are checked oldest first until one has a face whose
        // local image passes hasDrawableResource; characters without a face or a local image are
        // skipped.
        val downloadedCharacters = CharacterRepository.getCharacterDao().queryBuilder()
            .where(CharacterDao.Properties.isDeletedProperty.eq(false))
            .where(CharacterDao.Properties.characterCategoryIdProperty.eq(1L))
            .orderAsc(CharacterDao.Properties.createdAtProperty)
            .list()

        for (downloadedCharacter in downloadedCharacters) {
            val face = FaceRepository.findFace(downloadedCharacter.faceId!!.toLong()) ?: continue

            if (face.localImage == null) {
                continue
            }

            val existsWithoutQuickRegister = FileUtils2.hasDrawableResource(
                context,
                face.localImage!!
            )
            if (existsWithoutQuickRegister) {
                existsForStickerHome = true
                break
            }
        }

        // Both branches first send a user who has not finished personalisation to the
        // personalisation screen and stop there. Only the main-screen intent differs: when such a
        // character exists, it carries the sticker landing and a fresh task.
        if (existsForStickerHome) {
            DebugLog.logVerbose("DEBUGGING VIEW : OPENING MAIN ACTIVITY");
            if (!bobblePrefs.personalisationDone.get()) {
                val intent = Intent(context, GrowthPersonalisationActivity::class.java)
                intent.putExtra("isFromSplash", isFromSplash)
                startActivity(intent)
                finish()
                return
            }

            // The main screen is chosen only when no campaign text is stored and no camera refresh
            // is needed; otherwise the campaign screen gets the stored url and text.
            if (bobblePrefs.campaignActivityText.get().isEmpty() && (!AppUtils2.needsCameraRefresh())) {
                val mainActivity = Intent(context, MainActivity::class.java)
                mainActivity.putExtra("landing", "sticker")
                mainActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(mainActivity)
            } else {
                val intent = Intent(context, SuccessEnableKeyboardCampaign::class.java)
                intent.putExtra("url", bobblePrefs.campaignUrl.get())
                intent.putExtra("text", bobblePrefs.campaignActivityText.get())
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        } else {
            if (!bobblePrefs.personalisationDone.get()) {
                val intent = Intent(context, GrowthPersonalisationActivity::class.java)
                intent.putExtra("isFromSplash", isFromSplash)
                startActivity(intent)
                finish()
                return
            }

            if (bobblePrefs.campaignActivityText.get().isEmpty() && (!AppUtils2.needsCameraRefresh())) {
                DebugLog.logVerbose("DEBUGGING VIEW : OPENING KB EDUCATION ACTIVITY");
                val mainActivity = Intent(this, MainActivity::class.java)
                startActivity(mainActivity)
                finish()
            } else {
                val campaignIntent = Intent(context, SuccessEnableKeyboardCampaign::class.java)
                campaignIntent.putExtra("url", bobblePrefs.campaignUrl.get())
                campaignIntent.putExtra("text", bobblePrefs.campaignActivityText.get())
                campaignIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(campaignIntent)
            }
        }
        finish()
    }

    private fun onEnableButtonClick(view: View?) {
        // Acts only while the keyboard is not yet the default, so a tap after selection does
        // nothing.
        if (!isKeyboardSelected()) {
            onEnableRequested()
        }
    }

    private fun checkKeyboardSelected() {
        var shouldContinue = false

        // shouldContinue is set before openNextScreen runs, so if that call throws, the finally
        // block still logs the event and stops polling. If the selection check itself throws, the
        // poll is rescheduled and the exception propagates.
        try {
            if (isKeyboardSelected()) {
                shouldContinue = true
                openNextScreen()
            }
        } finally {
            if (shouldContinue) {
                AnalyticsLogger.getInstance().logEventToAllSinks(
                    "keyboard education",
                    "Keyboard Selected", "keyboard_selected", "", false, false
                )
                checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
                StartupTasks.flushEvents(applicationContext)
            } else {
                // 300 millis
                checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
            }
        }
    }

    private fun checkKeyboardEnabled() {
        // A throw from the check leaves isEnabled unassigned, so the catch has to rethrow rather
        // than fall through.
        val isEnabled: Boolean
        try {
            isEnabled = isKeyboardEnabled()
        } catch (e: Throwable) {
            // keep polling even if the check fails
            checkEnabledHandler.postDelayed(checkEnabledRunnable, 100)
            throw e
        }
        // Once enabled, the poll stops and this activity finishes before the next one starts; the
        // event is logged and flushed after the launch.
        if (isEnabled) {
            //If keyboard enabled, remove this subscriber
            checkEnabledHandler.removeCallbacks(checkEnabledRunnable)

            // Stop this activity and start next KB enabled education activity

            finish()
            // The next activity's class name comes from AppUtils2. It is started in a cleared new
            // task and receives the isFromSplash extra from the launching intent.
            val educationIntent = Intent()
            val packageName = BobbleApp.getInstance().packageName
            educationIntent.setClassName(packageName, AppUtils2.getEducationActivityName(context))
            educationIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            educationIntent.putExtra("isFromSplash", intent.getBooleanExtra("isFromSplash", false))
            startActivity(educationIntent)

            AnalyticsLogger.getInstance().logEventToAllSinks(
                "keyboard education", "Keyboard Enabled"
                , "keyboard_enabled", "", false, false
            )
            StartupTasks.flushEvents(applicationContext)
        } else {
            // 100 millis
            checkEnabledHandler.postDelayed(checkEnabledRunnable, 100)
        }
    }

    private fun openInputMethodSettings() {
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Without a resolvable settings screen there is no way forward, so the activity closes; on
        // success the optional bottom education is queued.
        if (AppUtils2.hasActivityFor(intent, applicationContext)) {
            settingsOpened = true
            startActivity(intent)
            scheduleBottomEducation()
        } else {
            finish()
        }
    }

    private fun onEnableRequested() {
        // Records that the user asked to enable the keyboard, then polls for selection every 300ms
        // while the picker is shown.
        bobblePrefs.enableRequested.set(true)
        showInputMethodPicker2()
        // 300 millis
        checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
    }

    private fun scheduleBottomEducation() {
        // Runs only while the bottomEducationPending flag is set; the 500ms post goes through a
        // new main-looper handler, separate from the two poll handlers.
        if (!bobblePrefs.bottomEducationPending.get()) return

        Handler(Looper.getMainLooper()).postDelayed({
            launchBottomEducation()
        }, 500)
    }

    private fun launchBottomEducation() {
        val intent = Intent(applicationContext, GrowthBottomEducationActivity::class.java)
        // NO_HISTORY keeps the education screen off the back stack once the user leaves it; it
        // starts only if some activity resolves the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun showInputMethodPicker2() {
        val inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showInputMethodPicker()
    }

    private fun playSelectKbVideo() {
        // Prefers the configured file when its path is non-blank and the file exists, otherwise
        // the bundled raw video; the prepared listener then logs playback with the real duration.
        val path = ConfigStore.getInstance().getString("selectKB")
        val file = File(path)
        if (ConditionUtils.isNotBlank(path) && file.exists()) {
            VideoManager.getInstance().playFile(path, this)
        } else {
            VideoManager.getInstance().playRaw(R.raw.select_kb, this)
        }
        VideoManager.getInstance().mediaPlayer.setOnPreparedListener(SelectKbPreparedListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.growth_education_v2)
        enableButton = findViewById<AppCompatButton>(R.id.enable_button)
        context = this

        if (intent != null) {
            val notificationSource = intent.getStringExtra("source")
            // A "Notification" source, in any case, means the sticky enable-keyboard notification
            // was tapped. The click is logged with its id and a timestamp in seconds, then the
            // stored id is reset to 0 so openNextScreen skips cancelling it.
            if (ConditionUtils.isNotBlank(notificationSource) && notificationSource.equals(
                    "Notification",
                    ignoreCase = true
                )
            ) {
                val notificationId = StateMachinePrefs.getInstance().enableKeyboardNotificationId

                AnalyticsLogger.getInstance().logEvent(
                    "notification", "acquisition", "clicked_enable_kb_sticky_notification",
                    "{\"notification_id\":$notificationId}", System.currentTimeMillis() / 1000, Constants.StepCount.THREE
                )

                val stateMachinePrefs = StateMachinePrefs.getInstance()
                stateMachinePrefs.enableKeyboardNotificationId = 0
                stateMachinePrefs.applyEdits()
            }

            // Kept so openNextScreen can forward it to personalisation.
            isFromSplash = intent.getBooleanExtra("isFromSplash", false)
        }

        enableButton.setOnClickListener { view -> onEnableButtonClick(view) }

        checkSelectedHandler = Handler(Looper.getMainLooper())
        checkEnabledHandler = Handler(Looper.getMainLooper())
        bobblePrefs = BobbleApp.getInstance().bobblePrefs;
        checkEnabledRunnable = Runnable { this.checkKeyboardEnabled() }
        checkSelectedRunnable = Runnable { this.checkKeyboardSelected() }
    }

    override fun onDestroy() {
        // Both polls are removed so no posted check runs after the activity is gone.
        checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
        checkEnabledHandler.removeCallbacks(checkEnabledRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        // Only the selection poll and the picker timer stop on pause. The enabled poll keeps running
        // while settings is in front, and stops once the keyboard is enabled or in onDestroy.
        checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
        countDownTimer?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from settings with the keyboard still not enabled closes the activity
        // instead of reopening settings.
        if (settingsOpened && !isKeyboardEnabled()) {
            finish()
            return
        }
        if (!isKeyboardEnabled()) {
            scheduleEnabledCheck()
            return
        }
        if (isKeyboardEnabled() && !isKeyboardSelected()) {
            if (ConfigStore.getInstance().isVideoEnabled()) {
                playSelectKbVideo()
            } else {
                AnalyticsTracker.trackAudioPlayed("selectKB", 0, false, "onboarding")
            }
            // A 100ms one-shot timer. When it finishes, it shows the picker if the window has
            // focus and otherwise restarts itself, so the picker waits for focus in 100ms steps.
            countDownTimer = object : CountDownTimer(100, 100) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    if (hasWindowFocus()) {
                        val inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.showInputMethodPicker()
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                        }
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer!!.start()
                        }
                    }
                }
            }
            if (countDownTimer != null) {
                countDownTimer!!.start()
            }
            // 300 millis
            checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
        }
        // Reached when a resume finds both steps already done.
        if (isKeyboardEnabled() && isKeyboardSelected()) {
            openNextScreen()
        }
        StartupTasks.flushEvents(applicationContext)
    }

    override fun onStop() {
        // The selection poll also stops here; it restarts from onResume or from a button tap.
        checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
        super.onStop()
    }

    private val enabledInputMethods: List<InputMethodInfo>?
        get() {
            val inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return inputMethodManager.enabledInputMethodList
        }
}
