/*
 * Keeps up to maxSize detached views so a container can reuse one instead of building it again.
 * acquire first empties the parent through recycleChildren, then pops a pooled view or asks the
 * subclass to create one, and inserts it as the first child. Subclasses decide which views may be
 * kept, how each is reset, and what happens to views dropped by trimming or clear.
 */
package com.quadarix.bobblesdk.content_core.util

import android.view.View
import android.view.ViewGroup
import java.util.LinkedList

internal abstract class ViewRecyclerPool<T : View>(private val maxSize: Int) {
    private val pool = LinkedList<T>()

    abstract fun isRecyclable(view: T): Boolean

    abstract fun createView(parent: ViewGroup): T

    abstract fun resetView(view: T)

    open fun onViewReleased(view: T) { }

    private fun trimPool() {
        while (pool.size > maxSize) {
            onViewReleased(pool.remove())
        }
    }

    fun clear() {
        while (pool.isNotEmpty()) {
            onViewReleased(pool.remove())
        }
    }

    fun acquire(parent: ViewGroup): T {
        recycleChildren(parent)
        val view = if (pool.isNotEmpty()) {
            pool.pop()
        } else {
            createView(parent)
        }
        parent.addView(view, 0)
        return view
    }

    // Removes all children of the parent, keeping the recyclable ones in the pool.
    fun recycleChildren(parent: ViewGroup) {
        while (parent.childCount > 0) {
            val child = parent.getChildAt(0)
            parent.removeView(child)
            // Failures while recycling a single child are ignored.
            runCatching {
                @Suppress("UnsafeCast")
                child as T
                if (isRecyclable(child)) {
                    pool += child
                    resetView(child)
                }
            }
        }
        // Trimming runs once after every child is removed, so the pool can briefly exceed maxSize;
        // views join at the tail and the oldest are released from the head.
        trimPool()
    }
}
