/*
 * Ignores repeated clicks on the same view within an interval and passes the rest to
 * onDebounceClick, which subclasses implement.
 */
package app.util

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

abstract class DebouncedClickListener @JvmOverloads constructor(
    private val clickIntervalMillis: Long = DEFAULT_CLICK_INTERVAL_MS
) : View.OnClickListener {
    /**
     * Views are weak keys, so a view that is no longer used can be collected with its entry.
     */
    private val mLastClickDetails = WeakHashMap<View, Long>()
    public override fun onClick(clickedView: View) {
        val lastClickTime = mLastClickDetails[clickedView]
        val currentTime = SystemClock.uptimeMillis()

        // The time is stored only when a click passes. Example with 400 ms: clicks at 0, 300 and
        // 500 pass at 0 and 500, while 300 is dropped. A click at exactly 400 would also be
        // dropped.
        if (lastClickTime == null || Math.abs(currentTime - lastClickTime) > clickIntervalMillis) {
            onDebounceClick(clickedView)
            mLastClickDetails[clickedView] = currentTime
        }
    }

    abstract fun onDebounceClick(view: View)

    companion object {
        private const val DEFAULT_CLICK_INTERVAL_MS = 400L
    }
}
