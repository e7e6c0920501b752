/*
 * Shows a full-width popup anchored to the bottom of the screen that plays a spoken data-security
 * warning and lets the user switch voice guidance on or off. onCreate sizes the window from the
 * inflated layout before setting it as content, then initViews wires the image and the sound
 * button. The shared voice flag in ConfigStore decides the icon and whether the VideoManager
 * singleton plays audio, and AnalyticsTracker is told about both outcomes.
 */
package com.quadarix.bobbleapp.activities

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.growthapps.VideoManager
import app.analytics.events.AnalyticsEvents
import onboarding.AnalyticsTracker
import onboarding.ConfigStore
import app.prefs.UiPrefs
import app.util.AppUtils2
import app.util.ConditionUtils
import java.io.File

class GrowthBottomEducationActivity : AppCompatActivity() {
    private var soundButton: AppCompatImageButton? = null
    /**
     * Fixed once when the activity is constructed: the app_home section name once the main screen
     * has been visited, otherwise app_onboarding. Every audio event from this screen reports it.
     */
    private val sourceScreen = if (UiPrefs.getInstance().isMainActivityVisited()) AnalyticsEvents.OnboardingSection.app_home.name else AnalyticsEvents.OnboardingSection.app_onboarding.name

    private fun initViews() {
        val apngView: AppCompatImageView = findViewById(R.id.animation_view)
        // Glide is not started when the context is no longer alive.
        if (AppUtils2.isContextAlive(this)) {
            Glide.with(this).load(R.drawable.bobble_security).into(apngView)
        }
        soundButton = findViewById(R.id.soundIcon)
        setupSoundButton()
    }

    /**
     * Flips the stored flag and the icon. Only switching off stops the current playback; switching
     * on starts nothing. Either way the popup closes.
     */
    private fun toggleVoice() {
        if (ConfigStore.getInstance().isVoiceEnabled()) {
            soundButton?.setImageResource(R.drawable.ic_voice_off)
            VideoManager.getInstance().stop()
            ConfigStore.getInstance().setVoiceEnabled(false)
        } else {
            soundButton?.setImageResource(R.drawable.ic_voice_on)
            ConfigStore.getInstance().setVoiceEnabled(true)
        }
        finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSoundButton() {
        val button = soundButton ?: return
        // Acts on ACTION_DOWN alone, so one touch toggles once; returning false leaves the event
        // unconsumed.
        button.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                toggleVoice()
            }
            return@setOnTouchListener false
        }
        if (ConfigStore.getInstance().isVoiceEnabled()) {
            button.setImageResource(R.drawable.ic_voice_on)
            val key = "dataSecurityWarning"
            val url = ConfigStore.getInstance().getConfigValue(key)
            val file: File = File(url)
            // The configured path plays only if it is non-blank and names an existing file;
            // otherwise the bundled data_security_warning resource plays.
            if (ConditionUtils.isNotBlank(url) && file.exists()) {
                VideoManager.getInstance().play(url, this)
            } else {
                VideoManager.getInstance().playRaw(R.raw.data_security_warning, this)
            }
            val mediaPlayer: MediaPlayer? = VideoManager.getInstance().getPlayer()
            // Duration is read once the player reports prepared, with 0 when no player is passed.
            mediaPlayer?.setOnPreparedListener { mp ->
                val duration = mp?.duration ?: 0
                AnalyticsTracker.trackAudioPlayed(key, duration, true, sourceScreen)
            }
        } else {
            button.setImageResource(R.drawable.ic_voice_off)
            // With voice off nothing plays, but a not-played event with duration 0 is still
            // recorded.
            AnalyticsTracker.trackAudioPlayed("dataSecurityWarning", 0, false, sourceScreen)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup dialog dimensions & styling
        val contentView = LayoutInflater.from(this).inflate(R.layout.enable_language_toast_popup, null, false)

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels

        val window = window
        val params = window.attributes

        // Remove dialog default padding
        val view = window.decorView
        view.setPadding(0, 0, 0, 0)

        // Bottom gravity & full width
        params.gravity = Gravity.BOTTOM
        params.width = width

        // Measure target content
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        )

        // setup wrap height
        params.height = contentView.measuredHeight

        // apply
        window.attributes = params

        // The content was measured at exactly the screen width and at most the screen height, so
        // the window wraps the layout, e.g. 600 px tall on a 2000 px screen. The window attributes
        // are applied before the content is set.
        setContentView(contentView)
        // Must follow setContentView, because it looks up views inside the inflated layout.
        initViews()
    }

    /**
     * Called for touches that no view in the popup consumed; any such touch finishes the activity
     * before the default handling runs.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return super.onTouchEvent(event)
    }
}
