/*
 * Logs the select-keyboard audio as played, with its duration, once the media player is prepared.
 */
package com.quadarix.bobbleapp.growthapps

import android.media.MediaPlayer
import onboarding.AnalyticsTracker

class SelectKbPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        AnalyticsTracker.trackAudioPlayed("selectKB", mp?.duration!!, true, "onboarding")
    }
}
