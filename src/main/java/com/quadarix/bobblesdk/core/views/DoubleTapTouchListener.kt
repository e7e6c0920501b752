/*
 * Turns touches on a view into click, double-tap and long-click callbacks. With double tap on (the
 * default), each event goes to a GestureDetector whose listener forwards to the abstract methods.
 * With it off, onTouch times each press itself through a main-thread Handler. Either way it
 * returns true, so the view consumes every event.
 */
package com.quadarix.bobblesdk.core.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

abstract class DoubleTapTouchListener(val context: Context) : View.OnTouchListener {

    /**
     * Set on ACTION_DOWN and cleared only by the long-press runnable, so an ACTION_UP that still
     * sees it true means the press was shorter than longClickTimeout.
     */
    private var isUpEventPending: Boolean = false

    // Records last click time.
    private var lastClickTime: Long = 0

    private var isDoubleTapActive: Boolean = true

    private val longClickTimeout: Long = ViewConfiguration.getLongPressTimeout().toLong()

    private val handler: Handler = Handler(Looper.getMainLooper())

    abstract fun onDoubleTap()
    abstract fun onClick()
    open fun onLongClick() {}

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (isDoubleTapActive) {
            // Here onClick comes from onSingleTapConfirmed, which the detector reports only after
            // the double-tap window passes without a second tap.
            return gestureDetector.onTouchEvent(event)
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isUpEventPending = true
                    lastClickTime = SystemClock.elapsedRealtime()

                    // Checking for long click after the long press timeout
                    handler.postDelayed(
                        {
                            // Clearing the flag stops the later ACTION_UP from also reporting a
                            // click, so a held press gives only onLongClick.
                            isUpEventPending = false
                            onLongClick()
                        },
                        longClickTimeout
                    )
                }
            }
            // A null token drops every pending runnable on this handler, so a press released
            // before the timeout never reaches onLongClick.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Removing pending callback
                handler.removeCallbacksAndMessages(null)
            }
            if (event.action == MotionEvent.ACTION_UP && isUpEventPending) {
                // [Note] : Checking for onClick
                onClick()
            }
        }
        return true
    }

    val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Returning true keeps the detector tracking the gesture so later taps are reported.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleTap()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            onLongClick()
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClick()
            return true
        }
    }

    /**
     * Must stay below gestureListener, because properties initialise in declaration order.
     */
    private val gestureDetector = GestureDetector(context, gestureListener)

    fun setDoubleTapEnabled(doubleTap: Boolean) {
        isDoubleTapActive = doubleTap
        if (doubleTap) {
            gestureDetector.setOnDoubleTapListener(gestureListener)
        } else {
            gestureDetector.setOnDoubleTapListener(null)
        }
    }
}
