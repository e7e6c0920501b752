/*
 * Shows a full-screen native ad, read from the launching intent, as a single-item story with a
 * title, a label, a rounded icon and a call-to-action button. onCreate parses the ad JSON from the
 * "adData" extra and backs out if it is missing. Otherwise it binds the views and calls
 * setupPreview, which picks an image, GIF or video view by the ad's preview type and hands it to a
 * StoryLayout. The story listener loads the media from the view's tag when the story changes, logs
 * an ad view when it is shown, and closes the screen when the story ends or is closed. On destroy,
 * if the launch came from the keyboard, a broadcast carries the original field id back.
 */
package com.quadarix.bobbleapp.storyOfTheDay.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import app.analytics5.AdEventLogger
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.activities.BobbleBaseActivity
import com.quadarix.bobbleapp.model.NativeRecommendationAd
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.model.MediaType
import app.stories.StoryItem
import app.stories.StoryLayout
import app.stories.StoryListener
import app.util.AppUtils2
import app.util.ViewUtils

class BobbleInterstitialAdActivity : BobbleBaseActivity() {

    /**
     * These view references are bound in onCreate only after the ad data parses; reading them
     * earlier throws.
     */
    lateinit var mRootView: FrameLayout
    lateinit var mCtaBtn: TextView
    lateinit var mTvTitle: TextView
    lateinit var mTvSubTitle: TextView
    lateinit var mIvIcon: AppCompatImageView
    private var nativeAd: NativeRecommendationAd? = null
    /**
     * Only one of the two preview views is initialised per launch, depending on the preview type.
     */
    private lateinit var previewImageView: AppCompatImageView
    private lateinit var previewVideoView: VideoView
    private lateinit var carouselAdapter: StoryLayout
    /**
     * Filled in and sent only in onDestroy.
     */
    private val openKeyboardIntent = Intent()
    /**
     * setupPreview sets this to ANIMATED for GIF previews and VIDEO for video previews; other
     * types keep STATIC.
     */
    private var previewType: String = MediaType.STATIC.name
    /**
     * Passed into the ad-view log; it stays empty when the extra is absent.
     */
    private var identifier: String = ""
    /**
     * onCreate overwrites this default with the extra, whose own default is false.
     */
    private var isFromKeyboard: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both window calls come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        intent?.let {
            // Gson returns null for a null JSON string, which leads to the early exit below.
            nativeAd = BobbleApp.getInstance().gson.fromJson(it.getStringExtra("adData"), NativeRecommendationAd::class.java)
            identifier = it.getStringExtra("identifier") ?: ""
            isFromKeyboard = it.getBooleanExtra("isFromKeyboard", false)
        }

        // Without ad data the screen backs out before inflating, so the lateinit views stay unset.
        if (nativeAd == null) {
            onBackPressed()
            return
        }

        setContentView(R.layout.view_interstitial_ad)
        mRootView = findViewById(R.id.fl_root)
        mCtaBtn = findViewById(R.id.tv_cta)
        mTvTitle = findViewById(R.id.tv_title)
        mTvSubTitle = findViewById(R.id.tv_sub_title)
        mIvIcon = findViewById(R.id.aiv_icon)

        // setupPreview uses mRootView and mCtaBtn, so it must run after they are bound.
        setupPreview()
        mTvTitle.text = nativeAd?.title ?: ""
        mTvSubTitle.text = nativeAd?.label ?: ""

        // The icon view is left untouched unless the activity is alive and an icon URL exists.
        if (AppUtils2.isContextAlive(this) && !nativeAd?.iconImageURL.isNullOrEmpty()) {
            Glide.with(this)
                .load(nativeAd?.iconImageURL)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(ViewUtils.dpToPx(10f, this))))
                .into(mIvIcon)
        }

        mCtaBtn.setOnClickListener {
            // With no click URL the button only closes the screen; otherwise it opens the URL in a
            // fixed package and then finishes.
            if (nativeAd != null && !nativeAd?.clickURL.isNullOrEmpty()) {
                AppUtils2.openUriInPackage("marathi.keyboard.marathi.stickers.app", this, nativeAd?.clickURL)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including the early back-out with no ad data, because
        // isFromKeyboard is read before that check.
        if (intent != null && isFromKeyboard) {
            openKeyboardIntent.action = "com.quadarix.bobbleapp.Action.openKeyboard"
            openKeyboardIntent.`package` = "com.quadarix.bobbleapp"
            if (intent != null) {
                // Copies the launching field id into the broadcast, or -1 when it is absent.
                openKeyboardIntent.putExtra(
                    "field_id",
                    intent.getIntExtra("field_id", -1)
                )
            }
            // setPackage limits delivery to receivers in that one package.
            sendBroadcast(openKeyboardIntent)
        }
    }

    /**
     * Builds one preview view from the ad's preview type and URL, then starts a StoryLayout with
     * it as the only item.
     */
    fun setupPreview() {
        // The local copy lets the rest of the method use the ad without null checks.
        val nativeAd = this.nativeAd ?: return
        var storyItem: StoryItem? = null

        // Matching ignores case and the GIF branch is tested first, so "image/GIF" picks it and a
        // type containing both words is treated as a GIF.
        when {
            (nativeAd.previewResourceType.contains("gif", true)) -> {
                // If the activity is already dying it finishes here, so neither the CTA text nor
                // the story is set up.
                if (!AppUtils2.isContextAlive(this)) {
                    finish()
                    return
                }
                previewImageView = AppCompatImageView(this)
                previewImageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The URL is kept as the view tag so that onStoryChanged can read it back to load
                // the media.
                previewImageView.setTag(nativeAd.previewResourceURL)
                storyItem =
                    StoryItem(previewImageView, 10)
                previewType = MediaType.ANIMATED.name
            }
            nativeAd.previewResourceType.contains(
                "video",
                true
            ) -> {
                previewVideoView = VideoView(this)
                previewVideoView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val mediaController = MediaController(this)
                // The controller is attached but hidden, so no playback controls appear.
                mediaController.setVisibility(View.GONE)
                previewVideoView.setMediaController(mediaController)
                previewVideoView.setTag(nativeAd.previewResourceURL)
                storyItem =
                    StoryItem(previewVideoView, 10)
                previewType = MediaType.VIDEO.name
            }
            else -> {
                if (!AppUtils2.isContextAlive(this)) {
                    finish()
                    return
                }

                previewImageView = AppCompatImageView(this)
                previewImageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                previewImageView.setTag(nativeAd.previewResourceURL)
                storyItem =
                    StoryItem(previewImageView, 10)
            }
        }

        // Falls back to "Learn More" when the ad has no CTA text.
        mCtaBtn.text = nativeAd.ctaText ?: "Learn More"
        // Every branch that reaches this point has set storyItem, so the story is always built
        // here.
        storyItem?.let {
            carouselAdapter = StoryLayout(
                this,
                listOf(it),
                mRootView,
                object : StoryListener {
                    // Closing the story backs out the same way the system back button does.
                    override fun onClose(index: Int) {
                        onBackPressed()
                    }

                    override fun onNextStory(isFromSwipe: Boolean, prevIndex: Int) {
                    }

                    override fun onPreviousStory(storyLayout: View?, prevIndex: Int) {
                    }

                    override fun onStoryChanged(
                        storyLayout: View?,
                        pager: StoryLayout,
                        currentpage: Int
                    ) {
                        // The media loader is chosen by view class and tag: a tag ending in .gif
                        // loads as an animated GIF, a video view plays from the tag path, and
                        // other image views get a plain load.
                        if (storyLayout?.getTag() != null) {
                            // A GIF-type ad whose URL lacks the .gif suffix, such as "a.png?gif",
                            // falls through to the plain image load below.
                            if (storyLayout is AppCompatImageView && (storyLayout as ImageView).getTag().toString()
                                    .endsWith(".gif")
                            ) {
                                Glide.with(this@BobbleInterstitialAdActivity).asGif()
                                    .load((storyLayout as ImageView).getTag())
                                    .into(storyLayout)
                            } else if (storyLayout is VideoView) {
                                // Playback starts as soon as the path is set.
                                storyLayout.setVideoPath(storyLayout.getTag().toString())
                                storyLayout.start()
                            } else if (storyLayout is AppCompatImageView) {
                                Glide.with(this@BobbleInterstitialAdActivity).load(storyLayout.getTag())
                                    .into(storyLayout)
                            }
                        }
                    }

                    // With only one item, the end of the story finishes the activity.
                    override fun onStoriesFinished() {
                        finish()
                    }

                    override fun onStoryPaused() {
                    }

                    override fun onStoryResumed(storyLayout: View?, prevIndex: Int) {
                    }

                    override fun onTooltipShown(prevIndex: Int) {
                        TODO("Not yet implemented")
                    }

                    override fun onDownload(storyLayout: View?, prevIndex: Int) {
                        TODO("Not yet implemented")
                    }

                    // Logs an ad view each time the story is shown, using the intent's identifier
                    // and AdEventLogger's page count.
                    override fun onStoryShown(
                        currentPosition: Int,
                        calledFrom: StoryLayout.NavDirection,
                        isForward: Boolean
                    ) {
                        // Category depends on whether the ad was opened from the keyboard
                        AdEventLogger.logAdViewed(
                            if (isFromKeyboard) {
                                "my_expression_stats_kb"
                            } else {
                                "my_expression_stats_app"
                            },
                            "",
                            "",
                            "${AdEventLogger.MAX_PAGE_COUNT}",
                            "",
                            "local",
                            identifier,
                            "A"
                        )
                    }
                },
                0,
                true
            )

            carouselAdapter.start()
        }
    }
}
