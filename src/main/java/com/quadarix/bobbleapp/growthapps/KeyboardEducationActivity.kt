/*
 * Guides the user through enabling this app's own input method and then choosing it as the current
 * keyboard, and sends them onward once it is active. A button tap or a resume reads the state
 * (NONE, ENABLED, SELECTED). From that state the screen opens the system input-method settings,
 * shows the system picker, or plays a success dialog. Two main-thread handlers poll, every 100 ms
 * for enabled and every 300 ms for selected. Reaching enabled relaunches this screen in a fresh
 * task so it shows step two. Reaching selected plays an animated dialog whose end opens the home
 * or personalisation screen. A Marathi/English switch rewrites the language prefs and restarts the
 * screen with a flag that skips one audio prompt, the view log and the toggle sync.
 */
package com.quadarix.bobbleapp.growthapps

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.android.inputmethod.keyboard.gifMovies.Utils
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.activities.BobbleBaseActivity
import com.quadarix.bobbleapp.activities.GrowthBottomEducationActivity
import com.quadarix.bobbleapp.activities.GrowthPersonalisationActivity
import com.quadarix.bobbleapp.activities.MainActivity
import com.quadarix.bobbleapp.languages.LanguageDownloader
import app.analytics.events.AnalyticsEvents
import app.analytics.events.SettingsAnalytics
import databinding.KeyboardEducationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.language.ActiveLanguages
import app.language.LanguagePrefs
import data.layouts.LayoutRepository
import locale.LocaleHelper
import onboarding.AnalyticsTracker
import onboarding.ConfigStore
import app.prefs.UiPrefs
import app.prefs.UserPrefs
import analytics2.SessionUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.InputMethodUtils
import app.util.StartupTasks
import androidx.lifecycle.lifecycleScope

class KeyboardEducationActivity : BobbleBaseActivity() {

    /**
     * States as returned by getKeyboardState, which tests selection first, so a keyboard that is
     * both enabled and selected reports SELECTED.
     */
    enum class KeyboardState {
        ENABLED,
        SELECTED,
        NONE
    }

    /**
     * Points at this activity; it is set in onCreate and used for the dialog, color lookups and
     * the language restart intent.
     */
    private lateinit var context: Context
    private lateinit var checkSelectedRunnable: Runnable
    /**
     * Both handlers are bound to the main looper, so the polling runnables run on the UI thread
     * and may touch views and start activities.
     */
    private lateinit var checkSelectedHandler: Handler
    private lateinit var checkEnabledRunnable: Runnable
    private lateinit var checkEnabledHandler: Handler
    /**
     * Read from the launching intent and passed on to the relaunched screen and to the
     * personalisation screen.
     */
    private var isFromSplash = false
    /**
     * True when the language switch started this instance. The first audio call of the instance
     * resets it to false, after which later resumes log views again.
     */
    private var isLangSwitch = false
    private lateinit var binding: KeyboardEducationBinding
    /**
     * Computed once when the activity object is built, so a change to the visited flag during this
     * instance does not change the analytics section.
     */
    private val screenName: String = if (UiPrefs.getInstance().isMainActivityVisited())
        AnalyticsEvents.OnboardingSection.app_home.name
    else
        AnalyticsEvents.OnboardingSection.app_onboarding.name

    /**
     * Scans the enabled input methods for the given service name, ignoring case; a null list or
     * null entries count as not enabled.
     */
    private fun isOwnKeyboardEnabled(): Boolean {
        val enabledIms = getEnabledInputMethods()

        if (enabledIms != null) {
            for (ims in enabledIms) {
                if (ims?.let {
                        it.serviceName.equals(
                            "com.quadarix.bobbleapp.services.BrireRa",
                            true
                        )
                    } == true) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Logs the landing with the stored count plus one, then increments the store; for example
     * stored 4 logs 5 and leaves 5. It runs on every resume that is not a language-switch restart.
     */
    private fun logEducationView() {
        if (isLangSwitch) return
        val count = ConfigStore.get().getViewCount() + 1
        val sessionId = SessionUtils.ensureSessionId()
        SettingsAnalytics.logKbTutorialLanded(sessionId, count, screenName)
        ConfigStore.get().incrementViewCount()
    }

    /**
     * Refreshed in onResume and on each button tap; the tap's analytics label reads the refreshed
     * value.
     */
    private var keyboardState = KeyboardState.NONE

    /**
     * Set once system settings are opened; afterwards a resume still in NONE shows the retry popup
     * and plays the enable prompt instead of the welcome clip.
     */
    private var settingsOpened = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KeyboardEducationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        isFromSplash = intent.getBooleanExtra("isFromSplash", false)
        // These two calls create the lateinit handlers and runnables that the button, onResume and
        // onDestroy use; those uses would throw if these calls came later.
        initEnabledCheck()
        initSelectedCheck()
        setupPrivacyPolicy()
        // Read before syncLanguageToggle below, which depends on it to skip a second locale change
        // after a restart.
        isLangSwitch = intent.getBooleanExtra("LANG_SWITCH_INTENT", false)
        binding.ctaButton.setOnClickListener {
            // Each tap re-reads the state instead of trusting the stored one, since the user may
            // have changed settings outside this screen.
            keyboardState = getKeyboardState()
            when (keyboardState) {
                KeyboardState.NONE -> {
                    openInputMethodSettings()
                }

                KeyboardState.ENABLED -> {
                    // Stops the enabled poll before the selected poll starts, so only one check
                    // chain keeps running.
                    checkEnabledHandler.removeCallbacks(checkEnabledRunnable)
                    startSelectionCheck()
                }

                KeyboardState.SELECTED -> {
                    showActiveKeyboardDialog()
                }
            }
            val prefs = BobbleApp.getInstance().prefs
            // The tap counter goes from the stored value plus one, for example 2 becomes 3. When
            // prefs is null the count starts from 0 and nothing is stored.
            val prefValue = prefs?.keyboardEnabledClickCounter()?.get() ?: 0
            val i = prefValue + 1
            val name = if (keyboardState == KeyboardState.ENABLED) {
                "kb_select"
            } else {
                "activate"
            }
            SettingsAnalytics.logKbEnableClicked(
                SessionUtils.ensureSessionId(), i, name, screenName
            )
            prefs?.keyboardEnabledClickCounter()?.set(i)
        }

        binding.keyboardEnableSecurityPopup.retryButton.setOnClickListener {
            AnalyticsTracker.trackRetryClicked()
            openInputMethodSettings()
        }

        // The switch gets its initial checked state here, before the listener below is attached,
        // so that value does not trigger a restart.
        setupLanguageToggle()

        binding.defaultLanguageSwitch.setOnCheckedChangeListener { _, isChecked ->
            switchLanguage(isChecked, toCallAdapter = true)
        }

        binding.soundIcon.setOnClickListener {
            val isEnabled = ConfigStore.get().isVoiceEnabled()
            if (isEnabled) {
                ConfigStore.get().setVoiceEnabled(false)
                binding.soundIcon.setImageResource(R.drawable.ic_voice_off)
                VideoManager.getInstance()?.pause()
            } else {
                ConfigStore.get().setVoiceEnabled(true)
                binding.soundIcon.setImageResource(R.drawable.ic_voice_on)
            }
        }

        // Applies the locale that matches the switch without restarting.
        syncLanguageToggle()
        applyStatusBarColor()
        // Only for users not yet onboarded; failures are logged, not rethrown, and the job is tied
        // to this activity's lifecycle scope.
        if (!UserPrefs.getInstance().isUserOnboarded) {
            lifecycleScope.launch {
                runCatching {
                    downloadAllLayouts()
                }.onFailure {
                    AppUtils2.logError(CLASS_NAME, it)
                }
            }
        }
    }

    /**
     * Removing pending callbacks stops both polls, which would otherwise keep reposting themselves
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        checkEnabledHandler.removeCallbacks(checkEnabledRunnable)
        checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
    }

    /**
     * Each resume, including the return from system settings, re-reads the state, redraws the
     * screen and logs the view.
     */
    override fun onResume() {
        super.onResume()
        keyboardState = getKeyboardState()
        updateUi()
        logEducationView()

    }

    /**
     * Plays the welcome clip and chains the enable prompt on completion. A language-switch restart
     * skips it once and clears the flag. Both listeners are set after the source.
     */
    private fun playWelcomeAudio() {
        if (isLangSwitch) {
            isLangSwitch = false
            return
        }
        VideoManager.getInstance().setAudioSource(R.raw.welcome, this)
        VideoManager.getInstance().player.setOnCompletionListener {
            playAudio(R.raw.enable_kb, "enableKB")
        }
        VideoManager.getInstance().player.setOnPreparedListener { mediaPlayer ->
            val time = mediaPlayer?.duration ?: 0
            AnalyticsTracker.trackAudioPlayed("welcome", time, true, screenName)

        }
    }

    /**
     * Same skip rule as playWelcomeAudio; the prepared listener reports the clip's duration, or 0
     * when the player passed in is null.
     */
    private fun playAudio(rawId: Int, audioName: String) {
        if (isLangSwitch) {
            isLangSwitch = false
            return
        }
        VideoManager.getInstance().setAudioSource(rawId, this)
        VideoManager.getInstance().player.setOnPreparedListener { mediaPlayer ->
            val time = mediaPlayer?.duration ?: 0
            AnalyticsTracker.trackAudioPlayed(audioName, time, true, screenName)

        }
    }

    /**
     * Redraws the screen for keyboardState. In ENABLED it also plays or logs the select prompt,
     * shows the picker after 500 ms and starts the selected poll after 300 ms. In SELECTED it goes
     * straight to the success dialog.
     */
    private fun updateUi() {
        val isMarathi = LocaleHelper.getStoredLanguage() == "mr_IN"

        if (isMarathi) {
            // Marathi only: the call field and retry button get a 6-pixel top padding.
            binding.ctaButton.setPadding(0, 6, 0, 0)
            binding.keyboardEnableSecurityPopup.retryButton.setPadding(0, 6, 0, 0)
        }

        val isSoundOn = ConfigStore.get().isVoiceEnabled()
        binding.soundIcon.setImageResource(if (isSoundOn) R.drawable.ic_voice_on else R.drawable.ic_voice_off)

        loadIllustration(
            keyboardState == KeyboardState.ENABLED || keyboardState == KeyboardState.SELECTED
        )

        // The retry popup appears only when the user has been to settings and came back still in
        // NONE.
        if (settingsOpened && keyboardState == KeyboardState.NONE) {
            with(binding.keyboardEnableSecurityPopup) {
                root.visibility = View.VISIBLE
            }
            AnalyticsTracker.trackPopupViewed()
        }

        when (keyboardState) {
            KeyboardState.ENABLED -> {
                binding.tvStep.text = getString(R.string.secondsteps)
                binding.tvStepCount.text = "2"
                binding.tvKeyboardLabel.text = getString(R.string.keyboard_choose)
                binding.ctaButton.text =
                    resources.getString(R.string.select_keyboard)
                // With voice off the prompt is still logged, with duration 0 and the played flag
                // false.
                if (ConfigStore.get().isVoiceEnabled()) {
                    playAudio(R.raw.select_kb, "selectKB")
                } else {
                    AnalyticsTracker.trackAudioPlayed(
                        "selectKB", 0, false, screenName
                    )
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    // The focus check skips the picker if another window has taken focus during
                    // the 500 ms delay.
                    if (hasWindowFocus()) {
                        showInputMethodPicker()
                    }
                }, 500)
                // The selected poll then checks every 300 ms until the keyboard becomes the
                // default.
                checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
            }

            KeyboardState.NONE -> {
                binding.tvStep.text = getString(R.string.steps)
                binding.tvStepCount.text = "1"
                binding.tvKeyboardLabel.text = getString(R.string.keyboard_installed)
                binding.ctaButton.text =
                    resources.getString(R.string.enabled_keyboard)
                if (ConfigStore.get().isVoiceEnabled()) {
                    // The welcome clip plays only for a user who is not onboarded and has not yet
                    // opened settings; anyone else hears the enable prompt directly.
                    if (settingsOpened || UserPrefs.getInstance().isUserOnboarded) {
                        playAudio(R.raw.enable_kb, "enableKB")
                    } else {
                        playWelcomeAudio()
                    }
                } else {
                    AnalyticsTracker.trackAudioPlayed(
                        "enableKB", 0, false, screenName
                    )
                }
            }

            KeyboardState.SELECTED -> {
                showActiveKeyboardDialog()
            }
        }
    }

    /**
     * ENABLED and SELECTED both show the select illustration and NONE shows the enable one;
     * loading is skipped when Glide cannot use this context.
     */
    private fun loadIllustration(isSelected: Boolean) {

        if (Utils.isValidContextForGlide(this)) {
            Glide.with(this)
                .load(if (isSelected) R.drawable.select_keyboard else R.drawable.enable_keyboard)
                .placeholder(R.drawable.onboarding_placeholder).into(binding.ivEducation)
        }
    }

    /**
     * Renders the HTML caption as spans; LinkMovementMethod makes its links respond to taps.
     */
    private fun setupPrivacyPolicy() {
        val htmlString =
            resources.getString(R.string.privacy_policy_caption)
        binding.tvPrivacyPolicy.isClickable = true
        binding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyPolicy.text = Utils.getHTMLFormattedSpannedString(htmlString)
    }


    /**
     * NO_HISTORY drops the guide screen from the back stack once the user leaves it; nothing
     * starts if no activity resolves the intent.
     */
    private fun openGrowthBottomScreen() {
        val intent = Intent(applicationContext, GrowthBottomEducationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Any exception from the picker or from the log is caught here, so callers carry on either
     * way.
     */
    private fun showInputMethodPicker() {
        val imeManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        try {
            imeManager.showInputMethodPicker()
            SettingsAnalytics.logKbSelectionViewed(
                SessionUtils.ensureSessionId(),
                getInputMethodServiceNames(imeManager),
                screenName
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Maps every installed input method to its service name, not only the enabled ones.
     */
    private fun getInputMethodServiceNames(imeManager: InputMethodManager): List<String> {
        return imeManager.inputMethodList.map { it.serviceName }
    }

    /**
     * Logs the click, then shows a dialog that ignores outside taps. When its animation ends it
     * closes and routes onboarded users to MainActivity with landing "sticker". Others go to
     * GrowthPersonalisationActivity with isFromSplash, and this screen finishes.
     */
    private fun showActiveKeyboardDialog() {
        SettingsAnalytics.logKbSelectionClicked(
            SessionUtils.ensureSessionId(),
            if (UiPrefs.getInstance().isMainActivityVisited())
                AnalyticsEvents.OnboardingSection.app_home.name
            else AnalyticsEvents.OnboardingSection.app_onboarding.name
        )
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.active_keyboard_dialog)
        val lottie = dialog.findViewById<LottieAnimationView>(R.id.animation)
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                dialog.dismiss()
                val isUserOnboarded = UserPrefs.getInstance().isUserOnboarded
                val intent = Intent(
                    applicationContext, if (isUserOnboarded) {
                        MainActivity::class.java
                    } else {
                        GrowthPersonalisationActivity::class.java
                    }
                )
                if (isUserOnboarded) {
                    intent.putExtra("landing", "sticker")
                } else {
                    intent.putExtra("isFromSplash", isFromSplash)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                startActivity(intent)
                finish()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Opens system input-method settings in a new, cleared task and then starts the guide screen;
     * if no activity handles the action this screen finishes. In both cases the enabled poll
     * starts 100 ms later.
     */
    private fun openInputMethodSettings() {
        val enableIntent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        enableIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (AppUtils2.hasActivityFor(enableIntent, applicationContext)) {
            settingsOpened = true
            startActivity(enableIntent)
            openGrowthBottomScreen()
        } else {
            finish()
        }
        checkEnabledHandler.postDelayed(checkEnabledRunnable, 100)
    }

    private fun startSelectionCheck() {
        // The poll is queued before the picker opens so a choice made in the picker is caught on
        // the next check.
        checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
        showInputMethodPicker()
    }

    private fun isKeyboardSelected(): Boolean {
        return InputMethodUtils.isBrireRaDefault(this)
    }

    private fun applyStatusBarColor() {
        window.statusBarColor =
            ContextCompat.getColor(this, R.color.status_bar_color)
    }

    /**
     * On success the poll relaunches this activity with NEW_TASK, CLEAR_TOP and CLEAR_TASK,
     * passing isFromSplash. The new instance reads ENABLED and shows step two, and this one
     * finishes and flushes events. Without success it checks again in 100 ms.
     */
    private fun initEnabledCheck() {
        checkEnabledHandler = Handler(Looper.getMainLooper())
        checkEnabledRunnable = Runnable {
            // keeps polling until the keyboard shows up as enabled
            val isEnabled = try {
                isOwnKeyboardEnabled()
            } catch (e: Throwable) {
                // On an exception the next check is queued before the error is rethrown, so it
                // still reaches the main thread.
                checkEnabledHandler.postDelayed(checkEnabledRunnable, 100)
                throw e
            }
            if (isEnabled) {
                checkEnabledHandler.removeCallbacks(checkEnabledRunnable)
                val intent = Intent(this, KeyboardEducationActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("isFromSplash", isFromSplash)
                startActivity(intent)
                finish()
                AnalyticsTracker.trackActionClicked(screenName)
                StartupTasks.flushEvents(applicationContext)
            } else {
                checkEnabledHandler.postDelayed(checkEnabledRunnable, 100)
            }
        }
    }

    private fun initSelectedCheck() {
        // Checks every 300 ms whether the keyboard is the default; on success it stops the chain,
        // flushes events and shows the success dialog.
        checkSelectedRunnable = Runnable {
            // keeps polling until the keyboard is selected as the current input method
            var isSelected = false
            try {
                if (isKeyboardSelected()) {
                    checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
                    isSelected = true
                }
            } catch (e: Throwable) {
                checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
                throw e
            }
            if (isSelected) {
                checkSelectedHandler.removeCallbacks(checkSelectedRunnable)
                StartupTasks.flushEvents(applicationContext)
                showActiveKeyboardDialog()
            } else {
                checkSelectedHandler.postDelayed(checkSelectedRunnable, 300)
            }
        }
        // Assigned after the runnable is built; that works because the runnable reads the handler
        // only when it runs.
        checkSelectedHandler = Handler(Looper.getMainLooper())
    }

    /**
     * On the IO dispatcher it fetches layouts for language id 27 and sets each one's flag to true.
     * The id of the last layout in transliteration mode becomes the default, or 105 when none is.
     * For example, layouts 201 (plain) and 305 (transliteration) give 305. It then stores,
     * downloads and marks the layouts as chosen.
     */
    private suspend fun downloadAllLayouts() {
        withContext(Dispatchers.IO) {
            val defaultAndLanguageLayouts =
                LayoutRepository.getInstance().getDefaultAndLanguageLayouts(27)
            var defaultKeyboardUid = 105L
            defaultAndLanguageLayouts.forEach {
                LayoutRepository.getInstance().setLayoutFlag(true, it.id)
                if (it.isTransliterationMode) {
                    defaultKeyboardUid = it.id
                }
            }
            ActiveLanguages.getInstance().setLayouts(defaultAndLanguageLayouts, defaultKeyboardUid)
            LanguageDownloader.getInstance().downloadLanguages(defaultAndLanguageLayouts)
            UserPrefs.getInstance().setHaveUserSelectedKeyboardLayouts(true)
        }
    }

    private fun syncLanguageToggle() {
        // Skipped after a language-switch restart.
        if (isLangSwitch) return
        switchLanguage(binding.defaultLanguageSwitch.isChecked, toCallAdapter = false)
    }

    /**
     * A stored "mr_IN" turns the switch on with the regional label dark; any other value turns it
     * off with the English label dark.
     */
    private fun setupLanguageToggle() {
        val isMarathi = LocaleHelper.getStoredLanguage() == "mr_IN"

        if (isMarathi) {
            binding.defaultLanguageSwitch.isChecked = true
            styleLanguageLabels(
                binding.tvRegional, binding.tvEng, R.font.text_regular
            )
        } else {
            binding.defaultLanguageSwitch.isChecked = false
            styleLanguageLabels(
                binding.tvEng, binding.tvRegional, R.font.text_bold
            )
        }
    }

    /**
     * Checked maps to Marathi (uid 27, id "mr"), unchecked to English (uid 1, id "en"). It applies
     * the locale to the base context, logs, styles the labels, writes the prefs and calls apply.
     * With toCallAdapter it restarts this screen with the launching intent's extras and no
     * transition.
     */
    private fun switchLanguage(isChecked: Boolean, toCallAdapter: Boolean) {
        if (isChecked) {
            LocaleHelper.applyLocale(baseContext, "mr_IN")
            SettingsAnalytics.logAppLanguageSelected(
                SessionUtils.ensureSessionId(),
                27,
                "mr",
                screenName
            )
            styleLanguageLabels(
                binding.tvRegional, binding.tvEng, R.font.text_regular
            )
        } else {
            LocaleHelper.applyLocale(baseContext, "en")
            SettingsAnalytics.logAppLanguageSelected(
                SessionUtils.ensureSessionId(),
                1,
                "en",
                screenName
            )
            styleLanguageLabels(
                binding.tvEng, binding.tvRegional, R.font.text_bold
            )
        }
        LanguagePrefs.getInstance().currentRegionalLanguageUid =
            if (isChecked) 27 else 1
        LanguagePrefs.getInstance().currentRegionalLanguageId =
            if (isChecked) "mr" else "en"
        BobbleApp.getInstance().prefs.languagePref.set(if (isChecked) "mr" else "en")
        LanguagePrefs.getInstance().currentRegionalLanguageName =
            if (isChecked) "Marathi" else "English"

        UserPrefs.getInstance().setHaveUserSelectedAppLanguage(true)
        LanguagePrefs.getInstance().apply()
        if (toCallAdapter) {
            val intent = Intent()
            intent.putExtra("LANG_SWITCH_INTENT", true)
            intent.putExtras(getIntent())
            intent.setClass(context, KeyboardEducationActivity::class.java)
            startActivity(intent)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Colors the selected label black and the other one light; which label counts as selected is
     * set by the caller's argument order.
     */
    private fun styleLanguageLabels(
        selectedText: TextView,
        unselectedText: TextView,
        selectedFont: Int
    ) {
        val typeface = ResourcesCompat.getFont(this, selectedFont)
        binding.tvEng.typeface = typeface
        selectedText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )
        unselectedText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.textcolorlight
            )
        )
    }

    companion object {
        /**
         * Tag passed to the error log when the layout download fails.
         */
        private const val CLASS_NAME = "KeyboardEducationActivity"
    }

    /**
     * Reads the enabled input-method list from the application context's InputMethodManager.
     */
    private fun getEnabledInputMethods(): MutableList<InputMethodInfo>? {
        return (applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).enabledInputMethodList
    }

    /**
     * Selection is tested before enablement; anything else is NONE.
     */
    private fun getKeyboardState() = if (isKeyboardSelected()) {
        KeyboardState.SELECTED
    } else if (isOwnKeyboardEnabled()) {
        KeyboardState.ENABLED
    } else {
        KeyboardState.NONE
    }
}
