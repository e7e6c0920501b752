package com.quadarix.bobblesdk.headcreation.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.motion.widget.MotionLayout

import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.databinding.ImageLoaderViewBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BobbleStickerCarouselView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : FrameLayout(context, attrs) {
        /**
         * Index of the sticker on the left side.
         */
        var startIndex = 0

        /**
         * Index of the sticker in the center.
         */
        var centerIndex = 0

        /**
         * Index of the first sticker on the right side.
         */
        var rightIndex = 0

        /**
         * Index of the second sticker on the right side.
         */
        var nextIndex = 0

        // Inflating with attachToRoot true adds the layout as this view's child.
        val binding: ImageLoaderViewBinding =
            ImageLoaderViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Filled once in init from the styled array; it stays empty when the attribute is absent.
        // wrapIndex divides by its size, so it must be non-empty before any index is wrapped.
        private val stickerIds = mutableListOf<Int>()

        /**
         * Listener for [MotionLayout] transition events.
         */
        private val transitionListener =
            object : MotionLayout.TransitionListener {
                /**
                 * Called when a transition is completed.
                 */
                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                    // Each completed transition advances the window by one sticker, and the other
                    // indices are derived from the new startIndex. With 5 stickers and startIndex
                    // 3, the new values are 4, 0, 1, 2.
                    startIndex = wrapIndex(startIndex + 1)
                    centerIndex = wrapIndex(startIndex + 1)
                    rightIndex = wrapIndex(startIndex + 2)
                    nextIndex = wrapIndex(startIndex + 3)
                    // After a 500 ms pause, progress is reset so the views snap back to their
                    // start positions. The images are then swapped so the strip looks shifted by
                    // one, and the transition runs again. This loop repeats until the scope is
                    // cancelled.
                    coroutineScope.launch {
                        delay(500L)
                        binding.motionLayout.progress = 0f
                        updateImages()
                        binding.motionLayout.transitionToEnd()
                    }
                }

                /**
                 * Called when the transition state changes.
                 */
                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                }

                /**
                 * Called when a transition is started.
                 */
                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                }

                /**
                 * Called when a transition is triggered.
                 */
                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                    BLog.d("MotionLayout", "Motion layout transition trigger")
                }
            }

        // The coroutines touch views, so they run on the main thread; immediate skips re-dispatch
        // when the caller is already on main.
        val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)

        init {
            // A resource ID of 0 means the sticker list attribute was not set, and the carousel
            // then stays empty.
            context.obtainStyledAttributes(attrs, R.styleable.BobbleStickerCarouselView).apply {
                val sResId = getResourceId(R.styleable.BobbleStickerCarouselView_bscStickerList, 0)
                recycle()
                if (sResId != 0) {
                    val ids = context.resources.obtainTypedArray(sResId)
                    for (i in 0 until ids.length()) {
                        // Entries that are not resources are stored as 0.
                        stickerIds.add(ids.getResourceId(i, 0))
                    }
                    ids.recycle()
                }
            }
        }

        /**
         * Updates the images in the ImageView elements.
         */
        private fun updateImages() {
            // Every index passed here must already be below stickerIds.size.
            binding.imgLeft.setImageResource(stickerIds[wrapIndex(startIndex)])
            binding.imgCenter.setImageResource(stickerIds[wrapIndex(centerIndex)])
            binding.imgRight.setImageResource(stickerIds[rightIndex])
            binding.imgRightNext.setImageResource(stickerIds[nextIndex])
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Guards the modulo in wrapIndex, which would throw ArithmeticException on a size of
            // zero.
            if (stickerIds.isNotEmpty()) {
                binding.motionLayout.setTransition(R.id.start, R.id.end)
                binding.motionLayout.progress = 0f
                // Removing before adding keeps the listener registered once across repeated
                // attaches.
                binding.motionLayout.removeTransitionListener(transitionListener)
                binding.motionLayout.addTransitionListener(transitionListener)
                // Every attach restarts the carousel from the first sticker.
                startIndex = 0
                centerIndex = wrapIndex(startIndex + 1)
                rightIndex = wrapIndex(startIndex + 2)
                nextIndex = wrapIndex(startIndex + 3)
                updateImages()
                // The first transition starts after the same 500 ms pause used between later
                // steps.
                coroutineScope.launch {
                    delay(500L)
                    binding.motionLayout.transitionToEnd()
                }
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            binding.motionLayout.removeTransitionListener(transitionListener)
            binding.motionLayout.progress = 0f
            // Cancelling the scope's children stops any pending delayed step, so no view is touched
            // after detach, while the scope stays usable for the next attach.
            coroutineScope.coroutineContext.cancelChildren()
        }

        /**
         * Wraps the given index for iteration over a circular list of images.
         *
         * @param index The index to wrap.
         * @return The wrapped index.
         */
        fun wrapIndex(index: Int): Int = index % stickerIds.size
    }
