/*
 * Image view that runs at most one coroutine of its own at a time: launch cancels the earlier job
 * before starting another in the given scope, and onViewRecycled cancels it, calls reset and
 * clears the Glide request for this view.
 */
package com.quadarix.bobblesdk.content_core.views

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.views.ImpressionImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class GlideImageView(
    context: Context, attrs: AttributeSet? = null,
) : ImpressionImageView(context, attrs) {
    private var job: Job? = null

    fun launch(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ) {
        job?.cancel()
        job = scope.launch { block() }
    }

    fun onViewRecycled() {
        job?.cancel()
        reset()
        Glide.with(this).clear(this)
    }
}
