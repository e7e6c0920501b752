/*
 * Floating button that shows the current bobble head when one exists and a camera icon otherwise.
 * In init it subscribes to current-head changes. For each emitted id it counts FNF and SELF heads
 * and loads the head off the main thread, then switches to the main thread to choose head mode or
 * camera mode. Each mode sets its own click action and event log. The expanding text label plays
 * at most once: after the first emission, only if animateText ran on a view whose hfiCanExpand is
 * true, and only while in camera mode. Detaching cancels pending animation steps and disposes the
 * subscription for good.
 */
package com.quadarix.bobblesdk.headcreation.sdk.views

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.interfaces.head.HeadFloatingIcon
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadCategory
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.databinding.HeadFloatingViewBinding
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HeadFloatingIconImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HeadFloatingIcon(context, attrs) {
    /**
     * Inflates the layout into this view itself, so the camera icon and text live inside it.
     */
    val binding: HeadFloatingViewBinding = HeadFloatingViewBinding.inflate(LayoutInflater.from(context), this)
    private val animateHandler = Handler(Looper.getMainLooper())

    private val disposable = CompositeDisposable()

    /**
     * Set once the label animation starts, so later head changes never replay it.
     */
    private var isAnimationDone = false
    /**
     * Stays false until the first head emission reaches the main thread, which blocks animation
     * before the mode is known.
     */
    private var isInit = false

    /**
     * Set only by animateText, which copies canExpand into it.
     */
    private var canAnimate = false
    private var canExpand = false
    private var showBorder = false
    private var isHead = false

    // Event parameters
    private var isKeyboardView: Boolean? = null
    /**
     * These stay null until updateEventParams runs, and the click events log whatever values they
     * hold at that moment.
     */
    private var screenName: String? = null
    private var sourcePackId: Int? = null

    init {
        applyTheme(context, attrs)

        // Animates child size changes when the label appears or disappears; the delayed steps
        // below enable the CHANGING type.
        val transitioner = LayoutTransition()
        layoutTransition = transitioner

        val headManager = BobbleHeadSDK.headManager
        disposable.add(
            headManager
                .getCurrentHeadChangeListener(Gender.UNISEX.value)
                .observeOn(Schedulers.io())
                .map { id ->
                    val count = headManager
                        .getBobbleHeadsCount(BobbleHeadManager.Config().withHeadCategories(HeadCategory.FNF, HeadCategory.SELF))
                        .blockingFirst()
                    // A count of 0 skips the lookup and falls to camera mode even for a valid id;
                    // a null count or any other count tries to load the head.
                    if (count == null || count != 0) {
                        val headDao = HeadDB.getInstance().headDao
                        headDao.getHeadById(id)?.let {
                            val head = HeadCharacterUtils.getBobbleHeadOrThrow(it)
                            return@map OptionalHead(head)
                        }
                    }
                    // Wrapping the result lets "no head" travel as a value, since RxJava 2 does
                    // not allow null emissions.
                    OptionalHead(null)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Marked before checkForAnimation so that a camera-mode first emission can
                    // start an animation that animateText requested earlier.
                    isInit = true
                    if (it.bobbleHead == null) {
                        checkForAnimation()
                    }
                }.subscribe {
                    val head = it.bobbleHead
                    if (head != null) {
                        setHead(head.headPath)
                    } else {
                        setCameraMode()
                    }
                }
        )
    }

    /**
     * If this runs before the first emission, checkForAnimation returns early, and the emission
     * path retries it later.
     */
    override fun animateText() {
        canAnimate = canExpand
        checkForAnimation()
    }

    private fun animateTextInternal() {
        // Pins the icon to its current pixel width so that switching the container to WRAP_CONTENT
        // widens it only for the text.
        binding.cameraIcon.layoutParams.width = binding.cameraIcon.width
        layoutParams.width = LayoutParams.WRAP_CONTENT
        // The label fades in after 1 s and fades out at 3 s; the view's background stays visible
        // between them.
        animateHandler.postDelayed(object : Runnable {
            override fun run() {
                val animFadein: Animation = AnimationUtils.loadAnimation(context, R.anim.floating_icon_fade_in)
                binding.iconText.setVisibility(VISIBLE)
                binding.iconText.startAnimation(animFadein)

                animateHandler.removeCallbacks(this)
                layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
            }
        }, 1000L)

        animateHandler.postDelayed(object : Runnable {
            override fun run() {
                val animFadeOut: Animation = AnimationUtils.loadAnimation(context, R.anim.floating_icon_fade_out)
                binding.iconText.startAnimation(animFadeOut)

                animateHandler.removeCallbacks(this)
                animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        binding.iconText.setVisibility(GONE)
                        // CHANGING transitions are re-enabled so the width shrinks smoothly once
                        // the label is GONE.
                        layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
            }
        }, 3000L)
    }

    data class OptionalHead(val bobbleHead: BobbleHead?)

    private fun applyTheme(context: Context, attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.head_floating_view_background)

        /**
         * The defaults are a green fill, the library's radius dimension, no expansion and a
         * visible border.
         */
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HeadFloatingIconImpl)
        val primaryColor: Int = ta.getColor(
            R.styleable.HeadFloatingIconImpl_hfiPrimaryColor,
            Color.GREEN
        )
        val radius: Float = ta.getDimension(
            R.styleable.HeadFloatingIconImpl_hfiRadius,
            context.resources.getDimension(R.dimen.bobble_head_floating_button_radius)
        )
        canExpand = ta.getBoolean(R.styleable.HeadFloatingIconImpl_hfiCanExpand, false)
        showBorder = ta.getBoolean(R.styleable.HeadFloatingIconImpl_hfiShowBorder, true)

        /**
         * setPrimaryColor reads showBorder, so showBorder must be set from the attributes first.
         */
        setRadius(radius)
        setPrimaryColor(primaryColor)

        ta.recycle()
    }

    private fun checkForAnimation() {
        if (!isAnimationDone && isInit) {
            if (canAnimate && !isHead) {
                isAnimationDone = true
                animateTextInternal()
            }
        }
    }

    private fun setCameraMode() {
        isHead = false
        // Resetting isHead and then calling checkForAnimation lets the label play only in this
        // mode.
        binding.cameraIcon.setImageResource(R.drawable.head_floating_camera_icon)
        setOnClickListener {
            HeadCreationEvents.logCreateHeadClicked(screenName, isKeyboardView, sourcePackId)
            listener?.onLaunchHeadCreationFlow()
        }
        checkForAnimation()
    }

    private fun setHead(path: String) {
        isHead = true
        // Glide ties the image load to this view's lifecycle.
        Glide.with(this).load(path).into(binding.cameraIcon)
        setOnClickListener {
            HeadCreationEvents.logExploreHeadsClicked(screenName, isKeyboardView, sourcePackId)
            listener?.onOpenChooseHeadPanel()
        }
    }

    override fun onDetachedFromWindow() {
        // A null token removes every pending runnable, including both delayed label steps.
        animateHandler.removeCallbacksAndMessages(null)
        // A disposed CompositeDisposable stays disposed, and init does not run again, so a view
        // that is reattached gets no more head updates.
        disposable.dispose()
        super.onDetachedFromWindow()
    }

    override fun setPrimaryColor(color: Int) {
        binding.root.background?.let {
            // Backgrounds that are not GradientDrawable are left unchanged; a stroke width of 0
            // hides the border.
            val drawable = it as? GradientDrawable
            if (drawable != null) {
                drawable.setColor(color)
                if (!showBorder) {
                    drawable.setStroke(0, 0)
                }
            }
        }
    }

    override fun updateEventParams(isKeyboardView: Boolean, screenName: String, sourcePackId: Int?) {
        this.isKeyboardView = isKeyboardView
        this.screenName = screenName
        this.sourcePackId = sourcePackId
    }
}
