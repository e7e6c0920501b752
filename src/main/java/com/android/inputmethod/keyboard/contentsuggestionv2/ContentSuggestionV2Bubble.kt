/*
 * A 50dp floating bubble that sits in the keyboard's FrameLayout and shows the user's current head
 * image. It can be tapped, dragged up and down, or long-pressed and dragged so the listener can
 * dismiss it. loadView attaches it to the parent and removes any earlier bubble found by tag. It
 * then adds the inflated content, wires the touch and click handlers, and may show a random
 * animated emoji for a set time before restoring the head. The vertical position is kept in the
 * layout params' topMargin and reported through the listener, which also supplies the keyboard
 * height. Async work runs on a MainScope that is cancelled on detach.
 */
package com.android.inputmethod.keyboard.contentsuggestionv2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.android.inputmethod.indic.AudioAndHapticFeedbackManager
import com.android.inputmethod.indic.settings.Settings
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import app.keyboard.EmojiManager
import app.prefs.ContentSuggestionPrefs
import app.util.AppUtils2
import app.util.DebugLog
import app.util.ViewUtils
import databinding.ContentSuggestionBubbleBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File
import kotlin.math.abs

class ContentSuggestionV2Bubble @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflated without attaching, so it only becomes a child when loadView adds its root. It is
     * set to null on detach, so later posts and coroutines find no views to update.
     */
    private var _binding: ContentSuggestionBubbleBinding? = null

    private var mContentSuggestionV2Listener: ContentSuggestionV2Listener? = null

    /**
     * True from the start of a show or hide animation until its end action runs. Only those two
     * methods change it.
     */
    var isAnimating = false
        private set

    /**
     * Holds the time of the last ACTION_DOWN, not a duration. ACTION_UP compares against it to
     * tell a tap (under 200 ms) from a slow release that moves the bubble.
     */
    private var interval: Long = 0
    /**
     * Position recorded after showing, or after the first layout in portrait. A long-press drag
     * that is not dismissed snaps back to originalX.
     */
    private var originalX: Float = 0f
    private var originalY: Float = 0f
    private val scope = MainScope()

    /**
     * Filled on a background thread with file paths of animated emojis. One entry is picked at
     * random for display.
     */
    val _listOfBigmojiPath = ArrayList<String>()
    private var _listOfBigmoji = JSONArray()

    private var mainKeyboardFrame: View? = null
    /**
     * DRAG_AT_Y is a vertical move begun by moving more than 50 px before the long press fires.
     * DRAG is a free x/y move after the 1 s long press. NONE covers every other state.
     */
    enum class Mode {
        DRAG_AT_Y, DRAG, NONE
    }
    private var mCurrentViewMode: Mode = Mode.NONE
    /**
     * True when the user placed the bubble by dragging. updateIconPosition then keeps that
     * placement unless the free gap is small, and clears the flag after it repositions the bubble.
     */
    private var isPlacementChangeByDrag = true

    /**
     * The runnable is posted 1000 ms after a down only when the bubble is dismissible. It is
     * cancelled on up, on cancel, or on an early vertical move. If it runs, it enters DRAG, tells
     * the listener and vibrates for 70 ms.
     */
    val mLongPressHandler = Handler(Looper.getMainLooper())
    val mLongPressed = Runnable {
        mCurrentViewMode = Mode.DRAG
        mContentSuggestionV2Listener?.bubbleLongPressStatus(true)
        AudioAndHapticFeedbackManager.getInstance().vibrate(70)
    }


    init {
        _binding = ContentSuggestionBubbleBinding.inflate(
            LayoutInflater.from(context), this, false
        )
        // Starts loading the head image as soon as the view is built.
        setupBubbleHead()
    }

    /**
     * Slides the bubble to keyboardCurrentHeight minus its own height, then hides it. For example,
     * 800 - 150 gives y = 650. With no listener there is no animation and only isAnimating is
     * cleared.
     */
    fun animateToHideBubble() {
        mContentSuggestionV2Listener?.let {
            isAnimating = true
            val hideY = (it.keyboardCurrentHeight() - height).toFloat()
            animate().y(hideY)
                .setDuration(295)
                .withEndAction{
                    isAnimating = false
                    y = hideY
                    visibility = View.GONE
                }
                .start()
        } ?: kotlin.run {
            isAnimating = false
        }
    }

    /**
     * isAnimating is set at once, but the animation runs in post, after pending layout. The end
     * action pins y so the final position does not depend on the animator.
     */
    fun animateToShowBubble(y: Float) {
        isAnimating = true
        post {
            visibility = View.VISIBLE
            animate().y(y)
                .setDuration(250)
                .withEndAction{
                    this@ContentSuggestionV2Bubble.y = y
                    isAnimating = false
                }
                .start()
            originalX = x
            originalY = this.y
        }
    }

    /**
     * Returns early when the setting is off or the session count has not reached its maximum. For
     * example, max 5 and session 3 gives 2 > 0 and returns, while session 5 goes on. Emoji codes
     * from prefs are mapped to webp paths, and codes with no path are skipped. If any path exists,
     * one is shown, the session is reset, and the head is restored after the configured duration.
     */
    private fun generateBigmojiList() {
        if (!ContentSuggestionPrefs.getInstance().isSettingEnabled) return

        if (ContentSuggestionPrefs.getInstance().maxAnimationSession - ContentSuggestionPrefs.getInstance().animationSession > 0) return

        scope.launch(Dispatchers.Default) {
            _listOfBigmoji = JSONArray(ContentSuggestionPrefs.getInstance().animatedEmojis)
            for (i in 0 until _listOfBigmoji.length()) {
                val emojiCode = _listOfBigmoji.getString(i)
                if (EmojiManager.getInstance().webpUrls.containsKey(emojiCode)) {
                    val webpPath = EmojiManager.getInstance().webpUrls[emojiCode] ?: continue
                    _listOfBigmojiPath.add(webpPath)
                }
            }

            if (_listOfBigmojiPath.isNotEmpty()) {
                // This local shadows the touch timestamp field. It defaults to 2000 ms if reading
                // or converting the pref throws.
                var interval = 2000L
                try {
                    interval = ContentSuggestionPrefs.getInstance().animationDuration.toLong()
                } catch (ex: Exception) { /* no-op */ }

                // Launching on MainScope with no dispatcher moves back to the main thread, and
                // post defers the Glide load until the root is laid out.
                scope.launch {
                    _binding?.root?.post {
                        _binding?.bubbleImage?.let { bubbleImage ->
                            val bigmojiFile = File(_listOfBigmojiPath.random())
                            Glide
                                .with(context)
                                .load(bigmojiFile)
                                .into(bubbleImage)
                            ContentSuggestionPrefs.getInstance().resetAnimationSession()
                            bubbleImage.postDelayed({ setupBubbleHead() }, interval)
                        }
                    }
                }
            }
        }
    }

    /**
     * The tag is set first so later calls can find and remove this bubble. The parent must be a
     * FrameLayout, or the cast throws. The params get end gravity, the given top margin and a
     * 50x50 dp size. After layout, the position is recorded in portrait; in any other orientation
     * the bubble removes itself.
     */
    private fun removeAndAddBubble(view: View, topMargin: Int) {
        tag = "SuggestionLayoutTag"
        removeExistingView(view)
        (view as FrameLayout).addView(this)
        val params = (layoutParams as? LayoutParams)?.apply {
            gravity = Gravity.END or Gravity.END
            this.topMargin = topMargin
            height = ViewUtils.intDpToPx(50, context)
            width = ViewUtils.intDpToPx(50, context)
        }
        layoutParams = params
        this.post {
            if (Settings.getInstance().current.mDisplayOrientation ==
                Configuration.ORIENTATION_PORTRAIT
            ) {
                originalX = x
                originalY = y
            } else {
                removeExistingView(view)
            }
        }
    }

    /**
     * newY is the starting topMargin plus the finger's vertical travel. A negative newY is
     * rejected. A downward move is also rejected once the bubble's bottom is below keyboard height
     * minus 100 dp (0 with no listener). Otherwise topMargin becomes the smaller of newY and the
     * current bottom. For example, topMargin 300 and height 150 give a bottom of 450, so newY 500
     * sets topMargin to 450.
     */
    private fun updateViewPosition(params: LayoutParams, initialTouchY: Float, initialY: Int, event: MotionEvent) {
        val currentViewYPos = params.topMargin + params.height
        val keyboardYPos = mContentSuggestionV2Listener?.let {
            it.keyboardCurrentHeight() - ViewUtils.intDpToPx(100, context)
        } ?: 0
        val newY = initialY + (event.rawY - initialTouchY).toInt()
        if (newY < 0 || currentViewYPos > keyboardYPos &&
            newY > params.topMargin) return
        params.topMargin = if (currentViewYPos > newY) newY else currentViewYPos
        isPlacementChangeByDrag = true
        mContentSuggestionV2Listener?.currentContentSuggestionPositionY(params.topMargin)
        layoutParams = params
    }

    /**
     * Does nothing when parentView is null, and a null topMargin becomes 100. removeAndAddBubble
     * runs first so the bubble is in the parent with FrameLayout params before its content and
     * handlers are added.
     */
    fun loadView(parentView: View?, topMargin: Int?, contentSuggestionV2Listener: ContentSuggestionV2Listener?) {
        parentView?.let {
            mainKeyboardFrame = parentView
            this.mContentSuggestionV2Listener = contentSuggestionV2Listener
            removeAndAddBubble(parentView, topMargin ?: 100)
            addView(_binding?.root)
            addDragListener()
            onBubbleClickListener()
            generateBigmojiList()
            ContentSuggestionV2Event.onContentSuggestionIconDisplayed()
        }
    }

    /**
     * Cancelling the scope stops pending head and emoji loads, and dropping the binding keeps
     * later callbacks away from views.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
        _binding = null
    }

    /**
     * findViewWithTag returns one match at a time, so the loop repeats until none is left and
     * every tagged bubble is removed.
     */
    fun removeExistingView(mainKeyboardFrame: View) {
        this.mainKeyboardFrame = mainKeyboardFrame
        var viewToRemove: View?
        do {
            viewToRemove = (mainKeyboardFrame as FrameLayout).findViewWithTag("SuggestionLayoutTag")
            if (viewToRemove != null) {
                mainKeyboardFrame.removeView(viewToRemove)
            }
        } while (viewToRemove != null)
    }

    /**
     * gap is the frame height left after the header, the keyboard and the bubble. The bubble is
     * moved to header plus topGapWhenExpanded when the gap is under 170 dp or it was not placed by
     * drag. A topMargin of 0 or less only exits the let block, so the keyboard height is still
     * saved.
     */
    fun updateIconPosition(keyboardHeight: Int, topGapWhenExpanded: Int, headerHeight: Int) {
        val params = layoutParams as LayoutParams
        mainKeyboardFrame?.let {
            val gap = (it.height - (headerHeight + keyboardHeight + params.height))
            val topMargin = headerHeight + topGapWhenExpanded
            if (topMargin <= 0) return@let
            if (gap < ViewUtils.dpToPx(170f, context) || !isPlacementChangeByDrag) {
                params.gravity = Gravity.END or Gravity.END
                params.topMargin = topMargin
                layoutParams = params
                mContentSuggestionV2Listener?.currentContentSuggestionPositionY(params.topMargin)
                invalidate()
                isPlacementChangeByDrag = false
            }
        }
        ContentSuggestionPrefs.getInstance().setLastKbHeight(keyboardHeight)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addDragListener() {
        // These fields keep the start of the current gesture between events.
        this.setOnTouchListener(object : OnTouchListener {
            private var initialY: Int = 0
            private var initialX: Int = 0
            private var initialTouchY: Float = 0f
            private var initialTouchX: Float = 0f
            private var dX = 0f
            private var dY = 0f

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                try {
                    val layoutParams = this@ContentSuggestionV2Bubble.layoutParams as LayoutParams
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Offsets between the view and the finger, so a free drag keeps the
                            // same point of the bubble under the finger.
                            dX = x - event.rawX
                            dY = y - event.rawY
                            interval = System.currentTimeMillis()
                            initialY = layoutParams.topMargin
                            initialX = layoutParams.leftMargin
                            initialTouchY = event.rawY
                            initialTouchX = event.rawX
                            if(ContentSuggestionPrefs.getInstance().isDismissible)
                                mLongPressHandler.postDelayed(mLongPressed, 1000)

                            // Returning true on down is needed to receive the later move and up
                            // events.
                            return true
                        }

                        MotionEvent.ACTION_UP -> {
                            mLongPressHandler.removeCallbacks(mLongPressed)
                            if (mCurrentViewMode == Mode.DRAG) {
                                mCurrentViewMode = Mode.NONE
                               // A true result from the listener means dismiss: the bubble is
                               // removed, the event is logged and sticker suggestions are toggled.
                               // Otherwise it animates back to originalX at its topMargin.
                               if(mContentSuggestionV2Listener?.bubbleLongPressStatus(false) == true){
                                   mainKeyboardFrame?.let { removeExistingView(it) }
                                   ContentSuggestionV2Event.onContentSuggestionDismiss()
                                   Settings.getInstance().toggleStickerSuggestions()
                               } else {
                                   animate()
                                       .x(originalX)
                                       .y(layoutParams.topMargin.toFloat())
                                       .setDuration(200)
                                       .start()
                               }
                            } else {
                                // A vertical drag, or a press held at least 200 ms, applies the
                                // final position. A shorter press counts as a tap and reaches the
                                // click listener through performClick.
                                if (mCurrentViewMode == Mode.DRAG_AT_Y || System.currentTimeMillis() - interval >= 200) {
                                    updateViewPosition(layoutParams, initialTouchY, initialY, event)
                                } else {
                                    view.performClick()
                                }
                            }
                            mCurrentViewMode = Mode.NONE
                            return true
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            mLongPressHandler.removeCallbacks(mLongPressed)
                            // A cancelled long-press drag reports false to the listener and snaps
                            // back without a dismiss.
                            if (mCurrentViewMode == Mode.DRAG) {
                                mContentSuggestionV2Listener?.bubbleLongPressStatus(false)
                                animate()
                                    .x(originalX)
                                    .y(layoutParams.topMargin.toFloat())
                                    .setDuration(200)
                                    .start()
                            }
                            mCurrentViewMode = Mode.NONE
                            return true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // If user is moving the button too early, take it as intention of scroll
                            if(mCurrentViewMode != Mode.DRAG && abs(initialTouchY - event.rawY) > 50) {
                                mLongPressHandler.removeCallbacks(mLongPressed)
                                mCurrentViewMode = Mode.DRAG_AT_Y
                                updateViewPosition(layoutParams, initialTouchY, initialY, event)
                            }
                            // if user is long-pressing and moving the button
                            else if(mCurrentViewMode == Mode.DRAG) {
                                mLongPressHandler.removeCallbacks(mLongPressed)
                                // A free drag moves the view with zero-length animations and
                                // leaves the layout params unchanged.
                                val newX = event.rawX + dX
                                val newY = event.rawY + dY
                                animate()
                                    .x(newX)
                                    .y(newY)
                                    .setDuration(0)
                                    .start()
                            }
                            return true
                        }
                    }
                } catch(ex: Exception) {
                    // Any exception is logged, and the event is reported as unhandled.
                    DebugLog.logException("BubbleOnTouch", ex)
                }
                return false
            }
        })
    }

    private fun onBubbleClickListener() {
        // A tap resets the animation session, then lets the listener open the drawer.
        this.setOnClickListener {
            ContentSuggestionPrefs.getInstance().resetAnimationSession()
            mContentSuggestionV2Listener?.onSuggestionDrawerBubbleClick()
        }
    }

    /**
     * Fetches the current head on IO. A failure yields null, and then nothing changes. The image
     * is set on Main only while the context is alive, with the logo shown until it loads. This
     * runs at construction and again after an animated emoji's time ends.
     */
    internal fun setupBubbleHead() {
        scope.launch(Dispatchers.IO) {
            val head = async {
                try {
                    BobbleHeadSDK.headManager.getCurrentHead().await()
                } catch (ex: Throwable) {
                    null
                }
            }.await()
            if (head != null) withContext(Dispatchers.Main) {
                if (AppUtils2.isContextAlive(context)) {
                    _binding?.bubbleImage?.let {
                        Glide
                            .with(context)
                            .load(head.headPath)
                            .placeholder(R.drawable.bobble_logo_white)
                            .into(it)
                    }
                }
            }
        }
    }

    fun destroy() {
        // A cancelled MainScope cannot start new coroutines, so setupBubbleHead and
        // generateBigmojiList do nothing after this.
        scope.cancel()
    }
}
