/*
 * Plays a locally stored video story, with a loader and a call-to-action row that reports clicks
 * to an AdsResultListener. setStory stores the data and runs setupVideo, which inflates the
 * layout, binds the views and registers the prepare, info and click callbacks. The public playback
 * methods rely on those lateinit views already being set. Once prepared, the player seeks to
 * seekPosition and starts, and the loader stays visible until the first frame renders.
 */
package pf

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.res.ResourcesCompat
import com.quadarix.bobbleapp.R
import app.model.DeepLinkType
import app.model.StoryEntity
import app.ads.callback.AdsResultListener

class VideoStoryView(context: Context) : RelativeLayout(context) {
    private val viewsById: MutableMap<Int, View> = mutableMapOf()

    private var rootView: RelativeLayout? = null
    private var videoView: VideoView? = null
    private lateinit var progressBar: ProgressBar
    private var storyData: StoryEntity? = null
    private var ctaListener: AdsResultListener? = null
    private lateinit var shareView: LinearLayout
    private lateinit var ctaTextView: TextView
    /**
     * Resume position in milliseconds. onVideoPrepared seeks to it and then resets it to its
     * starting value of 50.
     */
    private var seekPosition = 50

    private fun setupVideo(videoPath: String) {
        rootView = LayoutInflater.from(context).inflate(
            R.layout.view_video_story,
            this, true
        ) as RelativeLayout
        videoView = findViewById(R.id.videoView)
        progressBar = findViewById(R.id.progress_loader)
        shareView = findViewById(R.id.ll_share)
        ctaTextView = findViewById(R.id.tv_cta)
        ctaTextView.text = storyData?.shareCTAText
        // Unlike ImageStoryView, this view shows the share icon only on an exact match, so a null
        // action type gets none.
        if (storyData?.ctaActionType == DeepLinkType.SHARE_STORY.serverName) {
            ctaTextView.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_share_24_px, null
                ), null, null, null
            )
        }
        videoView?.setVideoPath(videoPath)
        val mediaController = MediaController(context)
        mediaController.setVisibility(GONE)
        videoView?.setMediaController(mediaController)
        videoView?.setOnPreparedListener(this@VideoStoryView::onVideoPrepared)
        videoView?.setOnInfoListener(this@VideoStoryView::onVideoInfo)
        shareView.setOnClickListener(this@VideoStoryView::onShareClicked)
    }

    /**
     * Always passes a null path, since no frame is saved for video shares.
     */
    private fun onShareClicked(view: View) {
        ctaListener?.onResult(storyData, null)
    }

    private fun onVideoInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Hides the loader on the first rendered frame and reports that event as handled. Every
        // other info code returns false.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            progressBar.visibility = GONE
            return true
        }
        return false
    }

    fun pausePlayback() {
        // Falls back to 50 when there is no video view. Example: pausing at 12000 ms stores 12000,
        // so the next prepare seeks there.
        seekPosition = videoView?.currentPosition ?: 50
        videoView?.pause()
    }

    /**
     * Needs setStory to have run first, because progressBar is lateinit. The loader shows again
     * until onVideoInfo sees rendering start.
     */
    fun startPlayback() {
        progressBar.visibility = VISIBLE
        videoView?.requestFocus()
        videoView?.visibility = VISIBLE
        videoView?.start()
    }


    fun setStory(storyData: StoryEntity, ctaListener: AdsResultListener) {
        this.storyData = storyData
        this.ctaListener = ctaListener
        setupVideo(storyData.storyLocalPath ?: "")
    }

    private fun onVideoPrepared(mp: MediaPlayer) {
        videoView?.background = null
        // The seekTo overload that takes a long and a mode exists from API 26. Older devices use
        // the int overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mp.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            mp.seekTo(seekPosition)
        }
        // Reset after seeking, so a later prepare with no pause in between starts at 50 rather
        // than at the old position.
        seekPosition = 50
        // Playback starts as soon as the player is prepared, without waiting for startPlayback.
        videoView?.start()
    }
}
