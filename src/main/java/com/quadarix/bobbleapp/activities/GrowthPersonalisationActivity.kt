/*
 * Plays the spoken personalise-keyboard prompt through the VideoManager singleton each time this
 * screen resumes while voice guidance is on. The player is released when the screen is destroyed.
 */
package com.quadarix.bobbleapp.activities

import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.growthapps.VideoManager
import onboarding.AnalyticsTracker
import onboarding.ConfigStore
import app.util.ConditionUtils
import java.io.File

class GrowthPersonalisationActivity : KeyboardPersonalizationActivity() {
    private fun playPersonaliseVideo() {
        if (ConfigStore.getInstance().isVoiceEnabled()) {
            val key = "personaliseKB"
            val url = ConfigStore.getInstance().getConfigValue(key)
            val file: File = File(url)
            // A configured file path is used only if it is non-blank and exists; otherwise the
            // bundled personalise_kb resource plays.
            if (ConditionUtils.isNotBlank(url) && file.exists()) {
                VideoManager.getInstance().play(url, this)
            } else {
                VideoManager.getInstance().playRaw(R.raw.personalise_kb, this)
            }
            VideoManager.getInstance().getPlayer().setOnPreparedListener { mp ->
                val duration = mp.getDuration()
                AnalyticsTracker.trackAudioPlayed(key, duration, true, "onboarding")
            }
        } else {
            // With voice off, a not-played event with duration 0 is still recorded under the
            // onboarding source.
            AnalyticsTracker.trackAudioPlayed("personaliseKB", 0, false, "onboarding")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VideoManager.getInstance().release()
    }

    override fun onResume() {
        super.onResume()
        playPersonaliseVideo()
    }
}
