/*
 * Runs an onboarding screen that combines an auto-scrolling image carousel, a vertical list of
 * keyboard layouts and a welcome sound tied to an app bar. onCreate binds views, reads the
 * isFromSplash extra, then builds the carousel, the list adapter and the app bar listener.
 * onResume and an EventBus string event both reload the layouts, and each successful load nudges
 * the list once it is measured. Sound follows two flags: the stored ConfigStore preference,
 * toggled by the speaker icon, and soundOn, which the app bar sets on expand and clears on
 * collapse.
 */
package com.quadarix.bobbleapp.growthapps

import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppBarStateListener
import carousel.CarouselBuilder
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.ZOomLinearLayoutManager
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import io.reactivex.SingleObserver
import java.io.File
import app.language.LanguagePrefs
import onboarding.AnalyticsTracker
import onboarding.ConfigStore
import onboarding.LayoutListAdapter
import data.layouts.LayoutRepository
import app.util.AppUtils2
import app.util.ConditionUtils

class GrowthOnboarding : AppCompatActivity() {
    private lateinit var crouselContainer: ConstraintLayout
    lateinit var crousel: View
    private lateinit var selectTextView: AppCompatTextView
    lateinit var layoutRecyclerView: RecyclerView
    private lateinit var crouselParent: LinearLayout
    private var cornerRadius = 8f
    private val context: GrowthOnboarding = this
    private var fromSplash = false
    lateinit var layoutAdapter: LayoutListAdapter
    /**
     * Mirrors the app bar state rather than the user's preference; it starts true, so the first
     * onResume treats the screen as expanded.
     */
    var soundOn: Boolean = true
    lateinit var soundIcon: AppCompatImageButton

    private fun setupAppBarListener() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        // AppBarStateListener reports collapsed and expanded states; any other state, including
        // null, leaves sound untouched.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                when (state) {
                    State.COLLAPSED -> {
                        // Collapsing passes false, so updateSoundState only swaps the icon and
                        // never starts playback; the explicit stop then silences anything already
                        // playing even when sound is enabled.
                        soundOn = false
                        updateSoundState(soundOn)
                        VideoManager.getInstance().stop()
                    }

                    State.EXPANDED -> {
                        // Expanding passes true: with sound enabled the welcome sound plays, and
                        // with it disabled a zero-length, not-played audio event is tracked
                        // instead.
                        soundOn = true
                        updateSoundState(soundOn)
                    }

                    else -> {}
                }
            }

            override fun onVerticalOffset(i: Int) {}
        })
    }

    /**
     * Load an image resource into the view.
     */
    private fun loadImage(imageRes: Int, imageView: AppCompatImageView) {
        // Glide is skipped once the activity is no longer alive; the primary colour fills the view
        // while the drawable loads.
        if (AppUtils2.isContextAlive(this)) {
            val drawable = ColorDrawable()
            drawable.color = ContextCompat.getColor(context, R.color.primary_color)
            Glide.with(this).load(imageRes).placeholder(drawable).into(imageView)
        }
    }

    /**
     * Start playing the welcome sound.
     */
    private fun playWelcomeSound(hasScrolled: Boolean) {
        // Receives true from the expanded state, or from onResume while soundOn is still true;
        // false does nothing.
        if (hasScrolled) {
            val customSoundPath = ConfigStore.getInstance().getSoundPath("welcome")
            val customSoundFile = File(customSoundPath)

            // A configured file is used only when its path is non-blank and the file exists;
            // otherwise the bundled raw welcome sound plays.
            if (ConditionUtils.isNotBlank(customSoundPath) && customSoundFile.exists()) {
                VideoManager.getInstance().playFromPath(customSoundPath, this)
            } else {
                VideoManager.getInstance().playRaw(R.raw.welcome, this)
            }

            // The prepared callback reports the real duration of whichever sound was chosen,
            // marked as played.
            VideoManager.getInstance().mediaPlayer.setOnPreparedListener { mediaPlayer ->
                trackWelcomeDuration(mediaPlayer)
            }
        }
    }

    /**
     * Update sound icon and MediaPlayer state based on user preference.
     */
    private fun updateSoundState(hasScrolled: Boolean) {
        // The stored preference decides the icon; hasScrolled only decides whether anything is
        // played or tracked.
        if (ConfigStore.getInstance().isSoundEnabled) {
            soundIcon.setImageResource(R.drawable.speaker)
            playWelcomeSound(hasScrolled)
        } else {
            if (hasScrolled) {
                AnalyticsTracker.trackAudioPlayed("welcome", 0, false, "onboarding")
            }
            soundIcon.setImageResource(R.drawable.ic_speaker_off)
            // Stopping here covers sound being disabled while playback is already running.
            VideoManager.getInstance().stop()
        }
    }

    /**
     * Setup carousel images.
     */
    private fun setupCarousel(crouselContainer: ConstraintLayout) {
        val item1View = AppCompatImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            loadImage(R.drawable.onboarding_pager_0, this)
        }

        val item2View = AppCompatImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            loadImage(R.drawable.onboarding_pager_1, this)
        }

        val item3View = AppCompatImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            loadImage(R.drawable.onboarding_pager_2, this)
        }

        // The list order sets the page order: pager_0, then pager_1, then pager_2.
        val pagerItems = arrayListOf<View>(item1View, item2View, item3View)

        // Add Carousel
        crousel = CarouselBuilder().setContext(this).setAutoScroll(true).setInterval(3000L)
            .setViews(pagerItems).build()
        // Clearing the container first keeps a single carousel if this runs again.
        crouselContainer.removeAllViews()
        crouselContainer.addView(
            crousel,
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Setup the RecyclerView layout list.
     */
    private fun setupLayoutList() {
        // fromSplash must already hold the intent value, which onCreate reads before calling this.
        layoutAdapter = LayoutListAdapter(context, fromSplash)
        layoutRecyclerView.adapter = layoutAdapter
        // The application's dark mode flag is passed as the enabled state.
        layoutAdapter.setLayoutEnabled(AppUtils2.isDarkMode(BobbleApp.getInstance()))
        layoutRecyclerView.layoutManager =
            ZOomLinearLayoutManager(context, RecyclerView.VERTICAL, false, layoutRecyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with de.greenrobot.event.EventBus.getDefault().unregister(this) in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this)
        setContentView(R.layout.activity_growth_onboarding)

        cornerRadius = resources.getDimension(R.dimen._8sdp)

        // Bind views
        crouselContainer = findViewById(R.id.crousel_container)
        layoutRecyclerView = findViewById(R.id.layout_recycler)
        crouselParent = findViewById(R.id.crousel_parent)
        selectTextView = findViewById(R.id.select_textview)
        soundIcon = findViewById(R.id.sound_icon)

        // Setup listeners and UI
        soundIcon.setOnClickListener { view ->
            onSoundIconClick(context, view)
        }

        // Read before setupLayoutList so the adapter receives the real value instead of the
        // default false.
        if (intent != null) {
            fromSplash = intent.getBooleanExtra("isFromSplash", false)
        }

        setupCarousel(crouselContainer)
        setupLayoutList()
        setupAppBarListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers String events here on the main thread; only this exact key triggers a
     * reload, and other strings are ignored.
     */
    fun onEventMainThread(event: String) {
        if (event == "recieved_onboarding_layouts") {
            loadLayouts()
        }
    }

    override fun onPause() {
        super.onPause()
        VideoManager.getInstance().stop()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up layout ids that changed while the screen was away;
        // sound then resumes according to the last app bar state.
        loadLayouts()
        updateSoundState(soundOn)
    }

    /**
     * Load the onboarding layouts and show them in the list.
     */
    fun loadLayouts() {
        val onboardingLayoutIds = LanguagePrefs.getInstance().onboardingLayoutIds
        // Null or empty onboarding ids fall back to the English onboarding ids.
        val single = if (onboardingLayoutIds.isNullOrEmpty()) {
            LayoutRepository.getInstance()
                .getLayoutsByIdsAsync(LanguagePrefs.getInstance().onboardingEnglishLayoutIds)
        } else {
            LayoutRepository.getInstance().getLayoutsByIdsAsync(onboardingLayoutIds)
        }

        // The query runs on the io scheduler and its result is delivered on the main thread. If
        // the repository returns null, the safe calls skip subscribing entirely; errors are
        // dropped, leaving the list as it was.
        single?.subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.subscribe(object :
            SingleObserver<List<LayoutsModel>> {
            override fun onSuccess(layouts: List<LayoutsModel>) {
                layoutAdapter.updateList(layouts)
                AnalyticsTracker.trackLayoutIds(layouts)
                // Each success registers a new one-shot layout listener.
                scrollRecyclerOnLayout()
            }

            override fun onError(e: Throwable) {}
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
        })
    }

    /**
     * Scrolls the list slightly once it has been measured.
     */
    fun scrollRecyclerOnLayout() {
        layoutRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays registered until the list has a height. On the first measured
                // pass it scrolls 50 px toward the top and removes itself, so the nudge happens
                // once per load.
                if (layoutRecyclerView.measuredHeight > 0) {
                    layoutRecyclerView.scrollBy(0, -50)
                    layoutRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    companion object {
        /**
         * Toggles the stored preference. Disabling stops playback at once, while enabling only
         * swaps the icon, so sound starts on the next updateSoundState call with true, such as on
         * expand or resume.
         */
        private fun onSoundIconClick(context: GrowthOnboarding, view: View) {
            if (ConfigStore.getInstance().isSoundEnabled) {
                ConfigStore.getInstance().isSoundEnabled = false
                context.soundIcon.setImageResource(R.drawable.ic_speaker_off)
                VideoManager.getInstance().stop()
            } else {
                ConfigStore.getInstance().isSoundEnabled = true
                context.soundIcon.setImageResource(R.drawable.speaker)
            }
        }

        /**
         * Reports the prepared player's duration as a played welcome sound on the onboarding
         * screen.
         */
        private fun trackWelcomeDuration(mp: MediaPlayer?) {
            AnalyticsTracker.trackAudioPlayed(
                "welcome",
                mp!!.duration,
                true,
                "onboarding"
            )
        }
    }
}
