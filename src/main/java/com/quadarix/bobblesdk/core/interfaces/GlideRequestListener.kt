/*
 * Adapts Glide's RequestListener for Drawables into a single onComplete callback, reporting true
 * when the resource is ready and false when loading fails.
 */
package com.quadarix.bobblesdk.core.interfaces

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

abstract class GlideRequestListener: RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        onComplete(false)
        // Returning false here and in onResourceReady leaves Glide's own handling in place, so the
        // target is still updated.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onComplete(true)
        return false
    }

    abstract fun onComplete(success: Boolean)
}
