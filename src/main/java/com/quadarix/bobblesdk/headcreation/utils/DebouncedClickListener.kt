/*
 * Drops any click that arrives less than 500 ms after the last accepted one, and passes every
 * other click on to onDebouncedClick.
 */
package com.quadarix.bobblesdk.headcreation.utils

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    companion object {
        /**
         * This value is shared by every instance, so one click blocks all listeners for the
         * window. It starts at class load time, so clicks in the first 500 ms are dropped too.
         */
        private var lastClickTime: Long = SystemClock.elapsedRealtime()
    }

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastClickTime < 500) { return }
        lastClickTime = currentTime
        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(view: View)
}
