/*
 * A view pool that hands out GlideImageView instances created with the parent's context; such a
 * view is cleared through onViewRecycled both when it is reset for reuse and when it is released.
 */
package com.quadarix.bobblesdk.content_core.util

import android.view.ViewGroup
import com.quadarix.bobblesdk.content_core.views.GlideImageView

internal class ContentViewPool(poolSize: Int) : ViewRecyclerPool<GlideImageView>(poolSize) {
    override fun createView(parent: ViewGroup): GlideImageView {
        return GlideImageView(parent.context)
    }

    override fun resetView(view: GlideImageView) {
        view.onViewRecycled()
    }

    override fun onViewReleased(view: GlideImageView) {
        view.onViewRecycled()
    }

    /**
     * Every view is accepted back into the pool.
     */
    override fun isRecyclable(view: GlideImageView): Boolean {
        return true
    }
}
