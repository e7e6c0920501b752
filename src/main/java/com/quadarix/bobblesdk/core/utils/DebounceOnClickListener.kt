/*
 * Click listener base class that calls onDebounceClick for a view only when more than
 * clickIntervalMillis has passed since that view's last accepted click.
 */
package com.quadarix.bobblesdk.core.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlin.math.abs

abstract class DebounceOnClickListener @JvmOverloads constructor(private val clickIntervalMillis: Long = 400L) :
    View.OnClickListener {
    private val mLastClickDetails: MutableMap<View, Long> = WeakHashMap()
    override fun onClick(clickedView: View) {
        val lastClickTime: Long? = mLastClickDetails[clickedView]
        val currentClickTime: Long = SystemClock.uptimeMillis()
        if (lastClickTime == null || abs(currentClickTime - lastClickTime) > clickIntervalMillis) {
            onDebounceClick(clickedView)
            // Only accepted clicks update the stored time. With 400 ms, clicks at 0, 300 and 450
            // fire at 0 and 450.
            mLastClickDetails[clickedView] = currentClickTime
        }
    }

    abstract fun onDebounceClick(clickedView: View?)
}
