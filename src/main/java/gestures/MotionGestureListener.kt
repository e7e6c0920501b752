package gestures

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.math.abs

/**
 * Lets a vertical fling on a page resize its sheet: a fling up runs the MotionLayout to its end
 * state, a fling down back to its start state. Other gestures are left to the page.
 */
class MotionGestureListener(private val motionLayout: MotionLayout) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (abs(velocityY) <= abs(velocityX)) return false
        if (velocityY < 0) motionLayout.transitionToEnd() else motionLayout.transitionToStart()
        return true
    }
}
